/*
 * Extends a behavior with an event listener and an enable switch.
 */
package com.cylalio.robotics;

public interface Behavior2 extends Behavior {
        public void setListener (BehaviorListener listener);
        public void setEnabled (boolean enabled);
}
