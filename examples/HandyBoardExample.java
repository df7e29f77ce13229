import com.cylalio.handyboard.HandyBoard;

/**
 * Example robot program for the Handy Board: shows the thumbwheel, runs motor 0 and beeps.
 */
public class HandyBoardExample {
    public static void main(String[] args) {
        System.out.println("Handy Board");
        System.out.println("wheel " + HandyBoard.readThumbWheel());
        HandyBoard.getMotor(0).setPower(8);
        HandyBoard.beep();
    }
}
