// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainI2C.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainI2C {
    private IntelliBrainI2C() { }

    public static void transfer(int address, byte[] write, byte[] read, Object semaphore) {
        Board.transfer(address, write, read);
    }

    public static int getResult() { return Board.i2cResult; }

    public static void setFrequency(Object master, int hertz) { Board.i2cFrequency = hertz; }
}
