// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainIrLed.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainIrLed {
    private IntelliBrainIrLed() { }

    public static void setIrLedOn(boolean on) { Board.irLed = Board.change("IR LED", Board.irLed, on); }
}
