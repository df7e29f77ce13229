/*
 * Receives events raised by behaviors, such as completion notices.
 */
package com.cylalio.robotics;

public interface BehaviorListener {
        public void behaviorEvent (BehaviorEvent event);
}
