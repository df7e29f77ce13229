/*
 * IllegalArgumentException for a call that a thread's current state does not allow.
 */
package java.lang;

public class IllegalThreadStateException extends IllegalArgumentException {
    public IllegalThreadStateException() { }
}
