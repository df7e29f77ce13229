/*
 * Serial port whose line settings change in one call; the constants give 8 data bits, 1 stop bit,
 * no parity.
 */
package javax.comm;

public abstract class SerialPort extends CommPort {
  public static final int DATABITS_8 = 8;
  public static final int STOPBITS_1 = 1;
  public static final int PARITY_NONE = 0;

  public abstract void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
    throws UnsupportedCommOperationException;
}
