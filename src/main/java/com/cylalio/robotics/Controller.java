/*
 * Computes a control output from a target value and a measurement.
 */
package com.cylalio.robotics;

public interface Controller {
        public float control (float target, float measurement);
}
