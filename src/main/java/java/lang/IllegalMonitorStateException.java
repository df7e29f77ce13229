/*
 * Unchecked exception for monitor use by a thread that does not own it.
 */
package java.lang;

public class IllegalMonitorStateException extends RuntimeException {
    public IllegalMonitorStateException() { }
}
