package java.lang;

/**
 * The no-argument constructor only discards the trace, leaving the message as the class name.
 */
public class OutOfMemoryError extends VirtualMachineError {
	public OutOfMemoryError() {
		// Discard the stack trace recorded by the superclass constructor
		mTrace = null;
	}

	public OutOfMemoryError(String s) {
		super(s);
		// super(s) records a stack trace here too, so it is discarded as well.
		mTrace = null;
	}
}
