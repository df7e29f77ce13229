/*
 * Unchecked exception for using a null reference where an object is required.
 */
package java.lang;

public class NullPointerException extends RuntimeException {
    public NullPointerException() { }
}
