// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainCom1: Board.com[0].
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainCom1 {
    private IntelliBrainCom1() { }

    public static void setParams(int baudRate, int dataBits, int stopBits, int parity) {
        Board.com[0].setParams(baudRate, dataBits, stopBits, parity);
    }

    public static int getAvailable() { return Board.com[0].available(); }

    public static int read(byte[] buffer, int offset, int length) {
        return Board.com[0].read(buffer, offset, length);
    }

    public static int write(byte[] buffer, int offset, int length) {
        return Board.com[0].write(buffer, offset, length);
    }
}
