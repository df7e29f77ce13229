/*
 * Builds a screen manager whose analog input 3 picks the screen, and watches the LCD change as
 * that input moves.
 */
package com.cylalio.ui;

import static com.cylalio.ui.TwoLineDisplayMenuControllerTest.awaitLcd;

import com.cylalio.intellibrain.IntelliBrain;
import controller.Board;
import org.junit.Test;

public class ScreenManagerTest {
    @Test
    public void analogInputPicksTheScreenShown() throws Exception {
        Board.analog[3] = 0;
        new ScreenManager(IntelliBrain.getLcdDisplay(),
                          new Screen[] {new TwoLineScreen("first", "screen"),
                                        new TwoLineScreen("input ", IntelliBrain.getAnalogInput(3), null, "x")},
                          IntelliBrain.getAnalogInput(3), Thread.NORM_PRIORITY, 5);
        awaitLcd("first", "screen");
        // A reading of 600 shows the second screen, whose first line adds the same reading after
        // "input ".
        Board.analog[3] = 600;
        awaitLcd("input 600", "x");
    }
}
