/*
 * Menu entry; select runs it with the select and cancel buttons and the controller that invoked
 * it.
 */
package com.cylalio.ui;

import com.cylalio.robotics.PushButton;

public interface MenuItem {
    public void select(PushButton selectButton,
                       PushButton cancelButton,
                       MenuController controller);
}
