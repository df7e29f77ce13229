/*
 * Unchecked exception for an operation an object does not support, with optional message.
 */
package java.lang;

public class UnsupportedOperationException extends RuntimeException {
    public UnsupportedOperationException() { }
    public UnsupportedOperationException(String message) { super(message); }
}
