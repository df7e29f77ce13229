/*
 * A single binary input line that reports whether it is set.
 */
package com.cylalio.robotics;

public interface DigitalInput {        
        public boolean isSet ();
}
