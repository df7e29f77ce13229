/*
 * Unchecked exception for a failed cast, created without a message.
 */
package java.lang;

public class ClassCastException extends RuntimeException {
    public ClassCastException() { }
}
