// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainServo.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainServo {
    private IntelliBrainServo() { }

    public static void setServoPosition(int servo, int position) {
        Board.servo[servo] = Board.change("servo " + servo, Board.servo[servo], position);
    }
}
