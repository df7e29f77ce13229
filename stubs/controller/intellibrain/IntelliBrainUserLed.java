// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainUserLed.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainUserLed {
    private IntelliBrainUserLed() { }

    public static void setUserLedOn(int led, boolean on) {
        Board.userLed[led] = Board.change("user LED " + led, Board.userLed[led], on);
    }
}
