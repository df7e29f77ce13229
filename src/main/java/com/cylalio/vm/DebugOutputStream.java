package com.cylalio.vm;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Packs written bytes into messages for VM.sendMessage: byte 0 is the length, byte 1 the type,
 * then up to 14 data bytes.
 */
public class DebugOutputStream extends OutputStream {
    /**
     * Static, so every instance shares one pending message.
     */
    private static byte[] mMessage = null;
    private static int mNext;

    DebugOutputStream() { }
    
    /**
     * Buffers one byte; the message is sent when it is full or
     * when a newline is written.
     */
    public synchronized void write(int b) throws IOException {
        if (mMessage == null) {
            mMessage = new byte[16];
            mMessage[0] = 1; // message length
            mMessage[1] = 1; // message type
            mNext = 2;
        }
        mMessage[mNext++] = (byte)b;
        // Length counts the type byte plus data: after writing "hi\n" it is 4.
        mMessage[0]++; // message length
        if (mNext == 16 || b == '\n')
            flush();
    }

    public void write(byte b[]) throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte b[], int off, int len) throws IOException {
        // Each byte goes through write(int), then anything still buffered is sent at once.
        super.write(b, off, len);
        flush();
    }

    public synchronized void flush() throws IOException {
        // Retries every 3 ms until the VM accepts the message; interrupts are ignored.
        if (mMessage != null)
            while (!VM.sendMessage(mMessage))
                try { Thread.sleep(3); } catch (InterruptedException ex) {}
        // The next write starts a fresh message.
        mMessage = null;
    }
}
