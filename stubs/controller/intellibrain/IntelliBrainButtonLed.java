// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainButtonLed.
package controller.intellibrain;

import controller.Board;
import controller.vm.VM;

public final class IntelliBrainButtonLed {
    private IntelliBrainButtonLed() { }

    /** The LED of button 0 is PORTG bit 3, of button 1 bit 4; a cleared bit lights it. */
    public static void setLed(int ledId, boolean on) {
        if (on) VM.clearBit(0x65, 3 + ledId);
        else VM.setBit(0x65, 3 + ledId);
    }

    public static boolean isPressed(int ledId) { return Board.buttons[ledId]; }
}
