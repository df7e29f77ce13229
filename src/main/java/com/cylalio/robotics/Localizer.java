/*
 * Holds the robot's pose and lets callers overwrite it whole, or just its position or heading.
 */
package com.cylalio.robotics;

public interface Localizer {
        public Pose getPose ();
        public void setPose (Pose newPose);
        public void setPose (float x, float y, float heading);
        public void setPosition (float x, float y);
        public void setHeading (float heading);
}
