/*
 * Checked exception for a thread interrupted while it waits or sleeps.
 */
package java.lang;

public class InterruptedException extends Exception {
    public InterruptedException() { }
}
