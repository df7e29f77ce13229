/*
 * Virtual machine error with an optional reason; both constructors clear the inherited mTrace
 * field.
 */
package java.lang;

public class InternalError extends VirtualMachineError {
    public InternalError() { mTrace = null; }
    public InternalError(String reason) { super(reason); mTrace = null; }
}
