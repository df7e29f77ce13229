// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainShaftEncoder.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainShaftEncoder {
    private IntelliBrainShaftEncoder() { }

    public static void initializeEncoder(int encoder, int i1Address, int i1, int i2Address, int i2) {
        Board.encoderEnabled[encoder] = true;
    }

    public static int getEncoderCounts(int encoder) { return Board.encoderCounts[encoder]; }

    public static int getEncoderRate(int encoder) { return Board.encoderRate[encoder]; }
}
