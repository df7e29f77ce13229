/*
 * Base of the unchecked exceptions, with an optional message.
 */
package java.lang;

public class RuntimeException extends Exception {
    public RuntimeException() { }
    public RuntimeException(String message) { super(message); }
}
