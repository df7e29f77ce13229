/*
 * A digital output that can emit a pulse of a given duration.
 */
package com.cylalio.robotics;

public interface PulseOutput extends DigitalOutput {
        public void pulse (int duration);
}
