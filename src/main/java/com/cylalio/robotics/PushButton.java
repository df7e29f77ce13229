/*
 * A button that can be queried, or waited on for a press or release.
 */
package com.cylalio.robotics;

public interface PushButton {
        public boolean isPressed ();
        public void waitPressed ();
        public void waitReleased ();
}
