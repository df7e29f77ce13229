/*
 * Unchecked exception for a failed arithmetic operation, created without a message.
 */
package java.lang;

public class ArithmeticException extends RuntimeException {
    public ArithmeticException() { }
}
