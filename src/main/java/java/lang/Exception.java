/*
 * Base of the checked throwables; RuntimeException and its subclasses are the unchecked branch.
 */
package java.lang;

public class Exception extends Throwable {
    public Exception() { }
    public Exception(String message) { super(message); }
}
