package com.cylalio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylalio.intellibrain.IntelliBrain;
import com.cylalio.io.Speaker;
import com.cylalio.robotics.PushButton;
import controller.Board;
import org.junit.Test;

public class TwoLineDisplayMenuControllerTest {
    static void awaitLcd(String line0, String line1) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!(new String(Board.lcd[0]).trim().equals(line0) && new String(Board.lcd[1]).trim().equals(line1))) {
            if (System.currentTimeMillis() > deadline)
                assertEquals(line0 + "|" + line1, new String(Board.lcd[0]) + "|" + new String(Board.lcd[1]));
            Thread.sleep(5);
        }
    }

    static class Item implements MenuItem {
        private final String mName;
        volatile boolean mSelected;

        Item(String name) { mName = name; }

        public void select(PushButton select, PushButton cancel, MenuController controller) {
            mSelected = true;
            controller.printStatus("ran " + mName);
        }

        public String toString() { return mName; }
    }

    /** The person at the controller lets go of a button when it clicks. */
    static class ReleasingSpeaker extends Speaker {
        public void play(int frequency, int duration) {
            Board.buttons[0] = false;
            Board.buttons[1] = false;
        }
    }

    @Test
    public void thumbwheelPicksSelectRunsOrOpensAndExitGoesBackUp() throws Exception {
        Item run = new Item("Run");
        MenuItemList settings = new BasicMenuItemList("Settings", new MenuItem[] {new Item("Speed"), new Item("Turn")});
        TwoLineDisplayMenuController menu = new TwoLineDisplayMenuController(
            IntelliBrain.getLcdDisplay(), IntelliBrain.getStartButton(), IntelliBrain.getStopButton(),
            IntelliBrain.getThumbWheel(), new ReleasingSpeaker(),
            new BasicMenuItemList("Main", new MenuItem[] {run, settings}));
        Thread shown = new Thread(menu::show);
        shown.setDaemon(true);
        shown.start();

        awaitLcd("Main", "Run");
        Board.buttons[0] = true;
        awaitLcd("Run", "ran Run");
        assertTrue(run.mSelected);
        awaitLcd("Main", "Run");
        Board.analog[0] = 1023;
        awaitLcd("Main", "Settings");
        Board.buttons[0] = true;
        awaitLcd("Settings", "Turn");
        Board.analog[0] = 0;
        awaitLcd("Settings", "Speed");
        Board.buttons[1] = true;
        awaitLcd("Main", "Run");
        assertTrue(shown.isAlive());
        Board.buttons[1] = true;
        shown.join(5000);
        assertFalse(shown.isAlive());
    }
}
