/*
 * Reads a sample from an analog source that reports its maximum value.
 */
package com.cylalio.robotics;

public interface AnalogInput {
        public int sample ();
        public int getMaximum ();
}
