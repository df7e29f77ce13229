/*
 * Checked exception for cloning an object whose class does not allow copying.
 */
package java.lang;

public class CloneNotSupportedException extends Exception {
    public CloneNotSupportedException() { }
}
