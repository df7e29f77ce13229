/*
 * Base of the throwable hierarchy: each constructor stores a message of the class name, plus ": "
 * and the text when one is given, and captures a native stack trace as an int array. vmThrow maps
 * integer codes to exceptions, reusing the preallocated out-of-memory and object-limit instances
 * for codes 11 and 18. The static initializers build those shared instances before init() passes
 * the stack-overflow instance to the native side, and printStackTrace prints the message followed
 * by selected trace entries in hex.
 */
package java.lang;

import com.cylalio.vm.LicenseError;
import com.cylalio.vm.VM;

public class Throwable {
	static private OutOfMemoryError mOutOfMemory = new OutOfMemoryError();
	static private StackOverflowError mStackOverflowError = new StackOverflowError();
	static private LicenseError mObjectLimitError = new LicenseError("object limit");
	static private boolean mInitialized = init();

	private String mMessage = null;

	/**
	 * Package-visible so OutOfMemoryError and StackOverflowError can clear it after construction.
	 */
	int[] mTrace = null;

	/**
	 * Any failure while naming or tracing is swallowed, leaving the affected field null.
	 */
	public Throwable() {
		try {
			mMessage = getClass().getName();
			mTrace = getStackTrace();
		}
		catch (Throwable t) {
			// ignore
		}
	}

	public Throwable(String message) {
		try {
			mMessage = new StringBuilder(getClass().getName()).append(": ").append(message).toString();
			/*
			 * do not generate stack trace for LicenseError
			 *
			 * stack trace is generated for all other Throwable subclasses
			 */
			if (!(this instanceof LicenseError)) {
				mTrace = getStackTrace();
			}
		}
		catch (Throwable t) {
			// ignore
		}
	}

	public String getMessage() {
		return mMessage;
	}

	static private boolean init() {
		Throwable.setStackOverflowError(mStackOverflowError);
		return true;
	}

	static private void vmThrow(int type) throws Throwable {
		switch (type) {
			case 1 : throw new ArithmeticException();
			case 2 : throw new ArrayStoreException();
			case 3 : throw new ClassCastException();
			case 4 : throw new IllegalMonitorStateException();
			case 5 : throw new IndexOutOfBoundsException();
			case 6 : throw new NegativeArraySizeException();
			case 7 : throw new NullPointerException();
			case 8 : throw new ArrayIndexOutOfBoundsException();
			case 9 : throw new UnsupportedOperationException();
			case 10 : throw new InterruptedException();
			case 11 : throw mOutOfMemory;
			case 12 : throw new InternalError();
			case 13 : throw new IllegalThreadStateException();
			case 14 : throw new IllegalArgumentException();
			case 15 : throw new UnsatisfiedLinkError();
			case 16 : throw new LicenseError("class limit");
			case 17 : throw new LicenseError("native method limit");
			case 18 : throw mObjectLimitError;
			case 19 : throw new LicenseError("thread limit");
			default : throw new UnknownError();
		}
	}

	static private native void setStackOverflowError(StackOverflowError e);

	static private native int[] getStackTrace();

	public Throwable fillInStackTrace() {
		mTrace = getStackTrace();
		return this;
	}

	public void printStackTrace() {
		try {
			StringBuilder sb = new StringBuilder(mMessage);
			int[] trace = mTrace;
			if (trace != null) {
				// leading frames are skipped while the next entry points at an invokespecial (0xb7)
				for (int i = 1, n = trace.length, continuation = 1, skipping = 1; i < n; ++i) {
					// Entry 0 is never printed. For trace {t0, t1, t2, t3} where t2 points at 0xb7
					// and t3 does not, i=1 stays skipped, i=2 clears skipping and prints "&" and
					// t2 in hex, and i=3 prints a space and t3.
					if (i + 1 < n && (VM.readProgramByte(trace[i + 1]) & 0xff) != 0xb7) {
						skipping = 0;
					}
					if (skipping == 0) {
						if (continuation != 0) {
							sb.append("&");
							continuation = 0;
						}
						else {
							sb.append(" ");
						}
						sb.append(Integer.toHexString(trace[i]));
					}
				}
			}
			if (VM.mTraceBreak) {
				VM.breakpoint();
				System.err.println(sb.toString());
				VM.breakpoint();
			}
			else {
				System.err.println(sb.toString());
			}
		}
		catch (Throwable t) {
			// If building or printing the trace throws, only the message is printed.
			System.err.println(mMessage);
		}
	}
}
