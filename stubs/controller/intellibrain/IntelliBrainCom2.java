// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainCom2: Board.com[1].
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainCom2 {
    private IntelliBrainCom2() { }

    public static void setParams(int baudRate, int dataBits, int stopBits, int parity) {
        Board.com[1].setParams(baudRate, dataBits, stopBits, parity);
    }

    public static int getAvailable() { return Board.com[1].available(); }

    public static int read(byte[] buffer, int offset, int length) {
        return Board.com[1].read(buffer, offset, length);
    }

    public static int write(byte[] buffer, int offset, int length) {
        return Board.com[1].write(buffer, offset, length);
    }
}
