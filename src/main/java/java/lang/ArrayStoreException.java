/*
 * Unchecked exception for storing a value of the wrong type into an array.
 */
package java.lang;

public class ArrayStoreException extends RuntimeException {
    public ArrayStoreException() { }
}
