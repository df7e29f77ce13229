/*
 * Checked exception for failed input or output, with an optional message.
 */
package java.io;

public class IOException extends Exception {
    public IOException() { }
    public IOException(String message) { super(message); }
}
