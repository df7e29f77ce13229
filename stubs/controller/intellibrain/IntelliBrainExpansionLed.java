// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainExpansionLed.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainExpansionLed {
    private IntelliBrainExpansionLed() { }

    /** Board.expansionLeds has a bit set for each LED that is on. */
    public static void setExpansionLedOn(byte mask, boolean on) {
        int leds = on ? Board.expansionLeds | mask & 0xff : Board.expansionLeds & ~mask;
        Board.expansionLeds = Board.change("expansion LEDs", Board.expansionLeds, leds);
    }
}
