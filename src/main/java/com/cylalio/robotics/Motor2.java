/*
 * Adds a finer power scale, from -64 to 64, to the motor interface.
 */
package com.cylalio.robotics;

public interface Motor2 extends Motor {
        public static final int MAX_FORWARD2 = 64;
        public static final int MAX_REVERSE2 = -MAX_FORWARD2;
        
        public void setPower2 (int pwr);
}
