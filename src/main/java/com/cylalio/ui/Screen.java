/*
 * Status page that draws itself onto the display each time it is updated.
 */
package com.cylalio.ui;

import com.cylalio.io.Display;

public interface Screen {
    public void update(Display display);
}
