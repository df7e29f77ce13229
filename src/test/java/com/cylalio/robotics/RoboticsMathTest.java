/*
 * Checks exponential smoothing, sums of 2D vectors given in degrees, and the sonar's conversion of
 * echo delay to distance.
 */
package com.cylalio.robotics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RoboticsMathTest {
    @Test
    public void smootherWeighsThePreviousAverage() {
        Smoother smoother = new Smoother(0.8f, 0);
        // 0.8 × 0 + 0.2 × 10 = 2, then 0.8 × 2 + 0.2 × 10 = 3.6.
        assertEquals(2, smoother.smooth(10), 1e-5);
        assertEquals(3.6, smoother.smooth(10), 1e-5);
    }

    @Test
    public void vectorsAddByComponents() {
        Vector2D east = new Vector2D(3, 0);
        Vector2D north = new Vector2D(4, 90);
        // (3, 0) plus (0, 4) is (3, 4): length 5 at about 53.13 degrees, shown rounded to whole
        // numbers.
        Vector2D sum = east.add(north);
        assertEquals(5, sum.getMagnitude(), 1e-3);
        assertEquals(53.13, sum.getDirection(), 1e-2);
        assertEquals("5, 53", sum.toString());
        assertEquals(3, east.getMagnitude(), 0);
        // An empty array sums to length zero.
        assertEquals(0, new Vector2D(new Vector2D[0]).getMagnitude(), 0);

        north.setDirection(180);
        // North turned to 180 is (-4, 0), so with east the sum has length 1.
        assertEquals(1, new Vector2D(new Vector2D[] {east, north}).getMagnitude(), 1e-3);
    }

    @Test
    public void sonarConvertsEchoDelayAndReportsFailure() {
        int[] delay = {1492};
        SonarRangeFinder sonar = new SonarRangeFinder() {
            public void ping() { }
            public int getEchoDelay() { return delay[0]; }
        };
        // A delay of 1492 gives 10 inches and 25.374 cm, and a delay of -1 comes back as -1 from
        // both.
        assertEquals(10, sonar.getDistanceInches(), 1e-4);
        assertEquals(25.374, sonar.getDistanceCm(), 1e-3);
        delay[0] = -1;
        assertEquals(-1, sonar.getDistanceInches(), 0);
        assertEquals(-1, sonar.getDistanceCm(), 0);
    }
}
