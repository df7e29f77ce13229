import com.cylalio.intellibrain.IntelliBrain;
import com.cylalio.robotics.AnalogInput;

/**
 * Example robot program for the IntelliBrain: shows the thumbwheel, runs motor 1 and lights the
 * status LED.
 */
public class IntelliBrainExample {
    public static void main(String[] args) {
        System.out.println("Hello robot");
        AnalogInput thumbWheel = IntelliBrain.getThumbWheel();
        System.out.println("wheel " + thumbWheel.sample());
        IntelliBrain.getMotor(1).setPower(8);
        IntelliBrain.getStatusLed().on();
    }
}
