// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainMotor.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainMotor {
    private IntelliBrainMotor() { }

    /** -16..16. */
    public static void setMotorPower(int motor, int power) {
        Board.motor[motor] = Board.change("motor " + motor + " power", Board.motor[motor], power);
    }

    /** -64..64, and -128 to brake. */
    public static void setMotorPower2(int motor, int power) {
        Board.motor[motor] = Board.change("motor " + motor + " power2", Board.motor[motor], power);
    }
}
