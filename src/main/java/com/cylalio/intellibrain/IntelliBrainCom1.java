/*
 * Presents the first serial port as a javax.comm SerialPort whose transfers go through native
 * calls. The constructor names the port "COM1" and sets 9600 baud, 8 data bits, 1 stop bit and
 * parity 0 through the same validating setter callers use. The two streams are created lazily and
 * kept in static fields, so every IntelliBrainCom1 instance hands out the same pair. close only
 * drops those references, and the next get call builds fresh streams.
 */
package com.cylalio.intellibrain;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

class IntelliBrainCom1 extends SerialPort {
    IntelliBrainCom1() {
        super();
        name = "COM1";
        try {
            // These defaults pass the range check in setSerialPortParams, so this call does not
            // reach the catch.
            setSerialPortParams(9600, 8, 1, 0);
        } catch(UnsupportedCommOperationException e) {
            e.printStackTrace();
        }
    }

    static native void setParams(int baudRate, int dataBits, int stopBits, int parity);
    static native int getAvailable();
    static native int read(byte[] buffer, int offset, int length);
    static native int write(byte[] buffer, int offset, int length);

    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException {
        // Only data bits 5 to 8, stop bits 1 to 2 and parity 0 to 2 are accepted; the baud rate is
        // passed on unchecked. For example, 7 data bits with 2 stop bits goes through, but 9 data
        // bits throws.
        if ((dataBits >= 5) && (dataBits <= 8) && (stopBits >= 1) && (stopBits <= 2) && (parity >= 0) && (parity <= 2)) {
            setParams(baudRate, dataBits, stopBits, parity);
        } else {
            throw new UnsupportedCommOperationException();
        }
    }

    /**
     * Static, so the stream is shared by all instances of this class and is not tied to one port
     * object.
     */
    static private Com1OutputStream mOutputStream;
    public OutputStream getOutputStream() throws IOException {
        if (mOutputStream == null) {
            mOutputStream = new Com1OutputStream();
        }
        return mOutputStream;
    }

    static private Com1InputStream mInputStream;
    public InputStream getInputStream() throws IOException {
        if (mInputStream == null) {
            mInputStream = new Com1InputStream();
        }
        return mInputStream;
    }

    public void close() {
        mInputStream = null;
        mOutputStream = null;
    }

    private static class Com1InputStream extends InputStream {
        public int read() throws IOException {
            byte[] buffer = new byte[1];
            if (read(buffer, 0, 1) == 1) {
                // Masking with 0xff maps the signed byte to 0..255, so a received 0xFF returns 255
                // rather than -1, which means end of stream.
                return buffer[0] & 0xff;
            } else {
                return -1;
            }
        }
        public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
            // Blocks until at least one byte has arrived (none when length is 0), polling every
            // 1 ms, and returns the bytes read; there is no timeout and interrupts are ignored.
            int sofar = IntelliBrainCom1.read(buffer, offset, length);
            while ((sofar == 0) && (length > 0)) {
                try {
                    Thread.sleep(1);
                    sofar += IntelliBrainCom1.read(buffer, offset + sofar, length - sofar);
                } catch(InterruptedException e) {}
            }
            return sofar;
        }
        public synchronized int available() throws IOException {
            return IntelliBrainCom1.getAvailable();
        }
    }
    private static class Com1OutputStream extends OutputStream {
        public void write(int b) throws IOException {
            write(new byte[] {(byte)b}, 0, 1);
        }
        /**
         * Loops until the native call has accepted all length bytes, sleeping 2 ms between partial
         * writes. It has no timeout and ignores interrupts, so it blocks while the port takes no
         * data.
         */
        public synchronized void write(byte[] buffer, int offset, int length) throws IOException{
            int sofar = IntelliBrainCom1.write(buffer, offset, length);
            while (sofar < length) {
                try {
                    Thread.sleep(2);
                    sofar += IntelliBrainCom1.write(buffer, offset + sofar, length - sofar);
                } catch(InterruptedException e) {}
            }
        }
    }
}
