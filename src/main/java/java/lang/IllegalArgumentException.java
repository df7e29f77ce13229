/*
 * Unchecked exception for an argument outside a method's accepted values.
 */
package java.lang;

public class IllegalArgumentException extends RuntimeException {
    public IllegalArgumentException() { }
}
