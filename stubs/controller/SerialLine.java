// Controller stand-in (not part of the library): one serial port of the board, with the device
// on its other end played by a caller.
package controller;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.function.Consumer;

public final class SerialLine {
    /** Baud rate, data bits, stop bits and parity last set. */
    public final int[] params = new int[4];
    /** Every byte the program wrote. */
    public final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    /** Told of each write, to play the device on the other end. */
    public volatile Consumer<byte[]> device;
    private final ArrayDeque<Byte> mReceived = new ArrayDeque<>();
    private final String mName;

    SerialLine(String name) {
        mName = name;
    }

    /** Bytes the device sends, for the program to read. */
    public synchronized void receive(byte... bytes) {
        for (byte b : bytes) mReceived.add(b);
    }

    public void receive(String text) {
        receive(text.getBytes());
    }

    public synchronized void setParams(int baudRate, int dataBits, int stopBits, int parity) {
        params[0] = baudRate;
        params[1] = dataBits;
        params[2] = stopBits;
        params[3] = parity;
        Board.out.println(mName + ": " + baudRate + " baud, " + dataBits + " data bits, "
                          + stopBits + " stop bits, parity " + parity);
    }

    public synchronized int available() {
        return mReceived.size();
    }

    public synchronized int read(byte[] buffer, int offset, int length) {
        int count = 0;
        while (count < length && !mReceived.isEmpty()) buffer[offset + count++] = mReceived.remove();
        return count;
    }

    public int write(byte[] buffer, int offset, int length) {
        byte[] bytes = Arrays.copyOfRange(buffer, offset, offset + length);
        synchronized (this) {
            sent.write(bytes, 0, length);
        }
        Consumer<byte[]> device = this.device;
        if (device != null) device.accept(bytes);
        return length;
    }
}
