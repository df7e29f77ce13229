/*
 * A binary output line that can be set, cleared, toggled and read.
 */
package com.cylalio.robotics;

public interface DigitalOutput {
        public void set ();
        public void clear ();
        public void toggle ();
        public boolean isSet ();
}
