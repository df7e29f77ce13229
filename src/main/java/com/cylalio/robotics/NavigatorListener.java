/*
 * Told when a navigation operation ends and whether it succeeded.
 */
package com.cylalio.robotics;

public interface NavigatorListener {
        public void navigationOperationTerminated (boolean success);
}
