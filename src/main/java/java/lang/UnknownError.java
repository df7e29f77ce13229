/*
 * VirtualMachineError for a failure of unknown cause, created without a message.
 */
package java.lang;

public class UnknownError extends VirtualMachineError {
    public UnknownError() { }
}
