/*
 * Runs a two-level menu on its own thread, driven by the thumbwheel reading and two buttons, and
 * checks the LCD after each step. Button 0 runs the item shown or opens the list shown, one level
 * per press. Button 1 goes up a level, and when held down at the top level it makes show return.
 */
package com.cylalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylalio.intellibrain.IntelliBrain;
import com.cylalio.robotics.PushButton;
import controller.Board;
import org.junit.Test;

public class TwoLineDisplayMenuControllerTest {
    static void awaitLcd(String line0, String line1) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Rows are compared trimmed, since each row is padded with spaces.
        while (!(new String(Board.lcd[0]).trim().equals(line0) && new String(Board.lcd[1]).trim().equals(line1))) {
            // Past the deadline, this fails with the rows actually shown in its message.
            if (System.currentTimeMillis() > deadline)
                assertEquals(line0 + "|" + line1, new String(Board.lcd[0]) + "|" + new String(Board.lcd[1]));
            Thread.sleep(5);
        }
    }

    static class Item implements MenuItem {
        private final String mName;
        /**
         * Written on the menu thread and read by the test.
         */
        volatile boolean mSelected;

        Item(String name) { mName = name; }

        public void select(PushButton select, PushButton cancel, MenuController controller) {
            mSelected = true;
            controller.printStatus("ran " + mName);
        }

        public String toString() { return mName; }
    }

    /** Holds a button as a finger does, across many passes of the menu's loop, then lets go. */
    static void press(int button) throws InterruptedException {
        Board.buttons[button] = true;
        Thread.sleep(150);
        Board.buttons[button] = false;
        // waitReleased looks every 250 ms; by then the menu has seen the release.
        Thread.sleep(300);
    }

    @Test
    public void onePressRunsOpensOrGoesUpOneLevelOnly() throws Exception {
        Item run = new Item("Run"), right = new Item("Right");
        MenuItemList sensors = new BasicMenuItemList("Sensors", new MenuItem[] {new Item("Left"), right});
        MenuItemList setup = new BasicMenuItemList("Setup", new MenuItem[] {new Item("Speed"), sensors});
        TwoLineDisplayMenuController menu = new TwoLineDisplayMenuController(
            IntelliBrain.getLcdDisplay(), IntelliBrain.getStartButton(), IntelliBrain.getStopButton(),
            IntelliBrain.getThumbWheel(), IntelliBrain.getBuzzer(),
            new BasicMenuItemList("Main", new MenuItem[] {run, setup}));
        Thread shown = new Thread(menu::show);
        shown.setDaemon(true);
        shown.start();

        awaitLcd("Main", "Run");
        press(0);
        assertTrue(run.mSelected);
        // After running an item, the menu shows its level again.
        awaitLcd("Main", "Run");
        Board.analog[0] = 1023;
        // The wheel's top reading picks the last item.
        awaitLcd("Main", "Setup");
        press(0);
        // The wheel stays at 1023, so the opened list also shows its last item.
        awaitLcd("Setup", "Sensors");
        press(0);
        awaitLcd("Sensors", "Right");
        // One press opened Sensors without also running Right.
        assertFalse(right.mSelected);
        press(1);
        awaitLcd("Setup", "Sensors");
        // Going up a level leaves the menu running.
        assertTrue(shown.isAlive());
        Board.analog[0] = 0;
        awaitLcd("Setup", "Speed");
        press(1);
        awaitLcd("Main", "Run");
        assertTrue(shown.isAlive());
        // Held down at the top level, button 1 makes show return.
        Board.buttons[1] = true;
        shown.join(5000);
        assertFalse(shown.isAlive());
    }
}
