// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainIrReceiver.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainIrReceiver {
    private IntelliBrainIrReceiver() { }

    public static void irRxInitialize(int port, int pin, int timer, int maxPulse, int minPulse,
                                      int carrier, boolean inverted, boolean hasTransmitter) {
        int[] settings = {port, pin, timer, maxPulse, minPulse, carrier, inverted ? 1 : 0, hasTransmitter ? 1 : 0};
        System.arraycopy(settings, 0, Board.irSettings, 0, settings.length);
    }

    public static int irRead() { return Board.readIr(); }
}
