/*
 * Moves the robot to a point or heading, or by a distance, optionally in reverse or reporting the
 * outcome through a listener. Stop halts the current movement.
 */
package com.cylalio.robotics;

public interface Navigator {
        public void moveTo (float x, float y);
        public void moveTo (float x, float y, boolean isReverse);
        public void moveTo (float x, float y, NavigatorListener listener);
        public void turnTo (float heading);
        public void turnTo (float heading, boolean isBacking);
        public void turnTo (float heading, NavigatorListener listener);
        public void go (float distance);
        public void stop ();
}
