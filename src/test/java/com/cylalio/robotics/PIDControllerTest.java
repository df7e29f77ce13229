/*
 * Checks the integral cap, the two ways a change of target treats the error sum, and a derivative
 * taken from the measurement.
 */
package com.cylalio.robotics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PIDControllerTest {
        @Test
        public void integralIsCappedAtItsLimit() {
                // iLimit 8 over iGain 0.5 caps the error sum at 16.
                PIDController pid = new PIDController(0, 0.5f, 0, 8, false);
                pid.control(100, 0);
                // Error 100 again: the sum stays at its cap of 16, so the output is 0.5 × 16.
                assertEquals(8, pid.control(100, 0), 1e-6);
                // Error -100 pulls the sum past -16, where it is capped, giving -8.
                assertEquals(-8, pid.control(100, 200), 1e-6);
        }

        @Test
        public void targetChangeRestartsOrRescalesTheErrorSum() {
                PIDController restart = new PIDController(0, 1, 0, 1000, false);
                restart.control(50, 40);
                restart.control(50, 40);
                // The target moves from 50 to 100, so the sum restarts and the output is just the
                // new error of 10.
                assertEquals(10, restart.control(100, 90), 1e-6);

                PIDController rescale = new PIDController(0, 1, 0, 1000, true);
                rescale.control(50, 40);
                rescale.control(50, 40);
                // With rescaling on, the old sum is scaled by 100/50 instead of dropped, giving
                // 40.
                assertEquals(40, rescale.control(100, 90), 1e-6);
        }

        @Test
        public void derivativeFollowsTheMeasurement() {
                // An iLimit of 0 holds the integral term at zero, leaving only P and D.
                PIDController pid = new PIDController(1, 0.001f, 2, 0, false);
                pid.control(10, 4);
                // err 4 plus 2 times the fall from 4 to 6.
                assertEquals(4 - 4, pid.control(10, 6), 1e-6);
        }
}
