/*
 * Drives an LED through a digital output. On and off map to set or clear depending on whether the
 * LED is active low. The state it reports is the output reading, inverted in the active-low case.
 * Toggle just flips the line, which is the same in either wiring.
 */
package com.cylalio.robotics;

import com.cylalio.io.LED;

public class BasicLED implements LED {
        private DigitalOutput mDigitalOutput;
        private boolean mIsActiveLow;
        
        public BasicLED (DigitalOutput digitalOutput, boolean isActiveLow)
        {
                mDigitalOutput = digitalOutput;
                mIsActiveLow = isActiveLow;
        }

        public void on ()
        {
                if (mIsActiveLow)
                        mDigitalOutput.clear ();
                else
                        mDigitalOutput.set ();        
        }

        public void off ()
        {
                if (mIsActiveLow)
                        mDigitalOutput.set ();
                else
                        mDigitalOutput.clear ();        
        }

        public void toggle ()
        {
                mDigitalOutput.toggle ();
        }

        public boolean isOn ()
        {
                boolean isSet = mDigitalOutput.isSet ();
                // When the LED is active low, a set line means off, so an isSet of true returns
                // false.
                return mIsActiveLow ? !isSet : isSet;
        }
}
