/*
 * A behavior that is polled to see whether it wants control and is told when it becomes active or
 * inactive.
 */
package com.cylalio.robotics;

public interface Behavior {
        public boolean poll ();
        public void setActive (boolean active);
}
