/*
 * Titled menu entry that holds child items; toString gives the title shown as the menu header. The
 * controller opens lists itself instead of calling select, so select here does nothing.
 * freeMenuItems is called when the exit button leaves the list.
 */
package com.cylalio.ui;

import com.cylalio.robotics.PushButton;

public abstract class MenuItemList implements MenuItem {
    private String mTitle;

    public MenuItemList(String title) {
        mTitle = title;
    }

    public String toString() {return mTitle;}

    public abstract MenuItem[] getMenuItems();

    public abstract void freeMenuItems();

    public void select(PushButton selectButton,
                       PushButton cancelButton,
                       MenuController controller) {}
}
