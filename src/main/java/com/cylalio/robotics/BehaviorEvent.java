/*
 * Immutable notice of something that happened to a behavior, tagged with a type code such as
 * completion.
 */
package com.cylalio.robotics;

public class BehaviorEvent {
        public static final int BEHAVIOR_COMPLETED = 1;
        
        public final Behavior behavior;
        public final int type;
        
        public BehaviorEvent (Behavior behavior, int type)
        {
                this.behavior = behavior;
                this.type = type;
        }
}
