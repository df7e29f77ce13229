/*
 * Checked exception for serial port settings the port cannot apply.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
}
