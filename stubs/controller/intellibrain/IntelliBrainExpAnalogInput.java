// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainExpAnalogInput.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainExpAnalogInput {
    private IntelliBrainExpAnalogInput() { }

    public static void setExpAnalogSelect(byte pin) { Board.expansionSelect = pin; }
}
