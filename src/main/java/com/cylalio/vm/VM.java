/*
 * Static access to the virtual machine's native services: debugging hooks, raw byte, short and int
 * reads and writes by address, single-bit operations, message sending and thread stack sizing. It
 * also holds the one debug output stream, created when the class loads. The private constructor
 * keeps the class from being instantiated.
 */
package com.cylalio.vm;

import java.io.OutputStream;

public class VM {
    private static OutputStream mOutputStream = new DebugOutputStream();
    public static boolean mTraceBreak = false;

    private VM() {}

    public static OutputStream getDebugOutputStream() { return mOutputStream; }

    public static native void breakpoint();

    public static native void setDebug(boolean on);
    public static native void setWatch(Object obj);
    public static native void setWatch(int address);
    public static native void setBit(int address, int bit);
    public static native void clearBit(int address, int bit);
    /**
     * Reads the whole byte and masks one bit; e.g. byte 0x05 with bit 2 gives 0x05 & 0x04,
     * nonzero, so true.
     */
    public static boolean isSet(int address, int bit) { return (readByte(address) & (1 << bit)) != 0; }
    public static native byte readProgramByte(int address);
    public static native byte readByte(int address);
    public static native void writeByte(int address, byte b);
    public static native short readShort(int address);
    public static native void writeShort(int address, short s);
    public static native int readInt(int address);
    public static native void writeInt(int address, int i);
    /**
     * Returns whether the buffer was accepted; the debug stream retries every 3 ms until it is.
     */
    public static native boolean sendMessage(byte[] buffer);
    public static native void setStackSize(Thread thread, int size);

    /**
     * Only stores the flag in the public static field.
     */
    public static void setTraceBreak(boolean traceBreak) { VM.mTraceBreak = traceBreak; }
}
