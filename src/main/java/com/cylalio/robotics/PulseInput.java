/*
 * A digital input that can also time pulses and count edges once measurement is enabled.
 */
package com.cylalio.robotics;

public interface PulseInput extends DigitalInput {
        public void enablePulseMeasurement (boolean enabled);
        public int readPulseDuration ();
        public int readPulseDuration (boolean timeSinceLastEdge);
        public int readEdgeCount ();
}
