/*
 * Callback that is told whether motion is now forward or reverse.
 */
package com.cylalio.robotics;

public interface DirectionListener {
        public void updateDirection (boolean isForward);
}
