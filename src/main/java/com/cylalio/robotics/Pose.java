package com.cylalio.robotics;

/**
 * Position and heading of the robot, as a Localizer reports it.
 */
public class Pose {
        public float x;
        public float y;
        public float heading;
}
