package com.cylalio.robotics;

/**
 * Interface for controlling a single motor.
 */

public interface Motor {
        /**
         * Constant for maximum forward power.
         */
        public static final int MAX_FORWARD = 16;
        
        /**
         * Constant specifying stop state.
         */
        public static final int STOP = 0;
        
        /**
         * Constant for maximum reverse power.
         */
        public static final int MAX_REVERSE = -MAX_FORWARD;
        
        /**
         * Sets the power of the motor.
         */
        public void setPower (int power);
        
        /**
         * Brakes the motor.
         */
        public void brake ();
        
        /**
         * Stops the motor.
         */
        public void stop ();
}
