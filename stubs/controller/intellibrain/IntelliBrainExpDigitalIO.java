// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainExpDigitalIO.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainExpDigitalIO {
    private IntelliBrainExpDigitalIO() { }

    public static void setExpDigitalDirection(byte pin, boolean output) {
        Board.expansionOutput[pin] = Board.change("expansion " + pin + " output", Board.expansionOutput[pin], output);
    }

    public static void setExpDigitalModulation(byte pin, boolean modulated) {
        Board.expansionModulated[pin] =
            Board.change("expansion " + pin + " modulated", Board.expansionModulated[pin], modulated);
    }
}
