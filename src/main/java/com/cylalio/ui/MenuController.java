/*
 * Callbacks that a running menu item uses to print status, signal a button press and read a scroll
 * position.
 */
package com.cylalio.ui;

public interface MenuController {
    public void printStatus(String status);
    public void buttonPressed();
    public int getScrollIndex(int size);
}
