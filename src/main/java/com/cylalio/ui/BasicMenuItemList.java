/*
 * Menu list over a fixed array passed in at construction; freeMenuItems does nothing, so the array
 * stays available for later visits.
 */
package com.cylalio.ui;

public class BasicMenuItemList extends MenuItemList {
    MenuItem[] mItems;

    public BasicMenuItemList(String title, MenuItem[] items) {
        super(title);
        mItems = items;
    }

    public MenuItem[] getMenuItems() {return mItems;}

    public void freeMenuItems() {}

}
