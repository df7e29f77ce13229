// Controller stand-in (not part of the library): the natives of com.cylalio.vm.VM, on the board model.
package controller.vm;

import controller.Board;

public final class VM {
    private VM() { }

    public static void breakpoint() { }
    public static void setDebug(boolean on) { }
    public static void setWatch(Object obj) { }
    public static void setWatch(int address) { }
    public static void setStackSize(Thread thread, int size) { }

    public static synchronized void setBit(int address, int bit) {
        Board.write(address, readByte(address) | 1 << bit);
    }

    public static synchronized void clearBit(int address, int bit) {
        Board.write(address, readByte(address) & ~(1 << bit));
    }

    public static byte readProgramByte(int address) { return 0; }

    public static byte readByte(int address) { return Board.memory[address & 0xffff]; }

    public static void writeByte(int address, byte b) { Board.write(address, b); }

    /** Little-endian, as on the AVR. */
    public static short readShort(int address) {
        return (short) (readByte(address) & 0xff | readByte(address + 1) << 8);
    }

    public static void writeShort(int address, short s) {
        writeByte(address, (byte) s);
        writeByte(address + 1, (byte) (s >> 8));
    }

    public static int readInt(int address) {
        return readShort(address) & 0xffff | readShort(address + 2) << 16;
    }

    public static void writeInt(int address, int i) {
        writeShort(address, (short) i);
        writeShort(address + 2, (short) (i >> 16));
    }

    public static boolean sendMessage(byte[] buffer) {
        Board.message(buffer);
        return true;
    }
}
