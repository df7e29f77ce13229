// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainDisplay.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainDisplay {
    private IntelliBrainDisplay() { }

    /** Display.print passes the line first, then the column. */
    public static boolean lcdPrintChar(int line, int column, byte letter) {
        Board.lcd(line, column, letter);
        return true;
    }
}
