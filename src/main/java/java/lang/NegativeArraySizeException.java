/*
 * Unchecked exception for creating an array with a negative length.
 */
package java.lang;

public class NegativeArraySizeException extends RuntimeException {
    public NegativeArraySizeException() { }
}
