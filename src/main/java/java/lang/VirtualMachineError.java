/*
 * Base Error for failures of the virtual machine, with an optional message.
 */
package java.lang;

public class VirtualMachineError extends Error {
    public VirtualMachineError() { }
    public VirtualMachineError(String message) { super(message); }
}
