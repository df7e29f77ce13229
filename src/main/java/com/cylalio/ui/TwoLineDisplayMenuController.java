/*
 * Runs a nested menu on a two-row display: the top row shows the open list's title and the bottom
 * row shows the item the scroll input points at. show loops, descending into sub-lists on select
 * and climbing back on exit, with a fixed stack of open lists. It returns when exit is pressed at
 * the top level. Leaf items take over through select and receive this controller for status text
 * and clicks.
 */
package com.cylalio.ui;

import com.cylalio.io.Display;
import com.cylalio.io.Speaker;
import com.cylalio.robotics.AnalogInput;
import com.cylalio.robotics.PushButton;

public class TwoLineDisplayMenuController implements MenuController {
    private Display mDisplay;
    private PushButton mSelectButton, mExitButton;
    private AnalogInput mScrollInput;
    private Speaker mSpeaker;
    /**
     * Open lists, top menu at 0 and the current one at mLevel; nesting holds at most 8
     * levels.
     */
    private MenuItemList[] mItemStack = new MenuItemList[8];
    private int mLevel = 0;

    public TwoLineDisplayMenuController(Display display,
                                        PushButton selectButton, PushButton exitButton, 
                                        AnalogInput scrollInput, Speaker speaker, MenuItemList topMenu) {
        mDisplay = display;
        mSelectButton = selectButton;
        mExitButton = exitButton;
        mScrollInput = scrollInput;
        mSpeaker = speaker;
        mItemStack[0] = topMenu;
    }
     
    public void show() {
        // list always equals mItemStack[mLevel]; prevList and prevItem remember what is on screen
        // so that rows are reprinted only on change.
        MenuItemList list = mItemStack[0], prevList = null;
        MenuItem item = null, prevItem = null;
        int index = 0;
        while (true) {
            // The exit check comes before drawing, so a press at the top level returns before
            // anything else is shown.
            if (mExitButton.isPressed()) {
                if (mSpeaker != null) mSpeaker.click();
                if (mLevel == 0) return;
                // Clears the slot while stepping down, so the stack holds no list above mLevel,
                // then lets the left list release its items.
                mItemStack[mLevel--] = null;
                list.freeMenuItems();
                list = mItemStack[mLevel];
                // Waiting for release keeps one long press from climbing several levels.
                mExitButton.waitReleased();
            }
            if (list != prevList) {
                mDisplay.print(0, list.toString());
                prevList = list;
                // Forces the item row to be redrawn for the new list.
                prevItem = null;
            }
            MenuItem[] menuItems = list.getMenuItems();
            // Items are fetched on every pass; e.g. maximum 255 and 5 items: sample 200 selects
            // 200*5/256 = 3.
            index = getScrollIndex(menuItems.length);
            item = menuItems[index];
            if (item != prevItem) {
                mDisplay.print(1, item.toString());
                prevItem = item;
            }
            if (mSelectButton.isPressed()) {
                if (mSpeaker != null) mSpeaker.click();
                if (item instanceof MenuItemList) {
                    list = (MenuItemList)item;
                    // Pushes the sub-list; on the next pass list differs from prevList, so its
                    // title is printed.
                    mItemStack[++mLevel] = list;
                    mSelectButton.waitReleased();
                } else {
                    // The item's name replaces the title while it runs; clearing prevList
                    // afterwards makes the next pass reprint the list title.
                    mDisplay.print(0, item.toString());
                    item.select(mSelectButton, mExitButton, this);
                    prevList = null;
                    // Both waits keep the press that ended the item from also acting on the menu.
                    mExitButton.waitReleased();
                    mSelectButton.waitReleased();
                }
            }
        }
    }

    /**
     * Maps a sample in 0..maximum to 0..size-1; items reach it through MenuController.
     */
    public int getScrollIndex(int size) {
        return mScrollInput.sample() * size /
               (mScrollInput.getMaximum() + 1);
    }
    
    public void printStatus(String status) {
        mDisplay.print(1, status);
    }
    
    public void buttonPressed() {
        if (mSpeaker != null) mSpeaker.click();
    }
}
