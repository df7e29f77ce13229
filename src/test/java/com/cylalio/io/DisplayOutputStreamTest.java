/*
 * Writes to the LCD output stream and checks the two 16-column rows it leaves.
 */
package com.cylalio.io;

import static org.junit.Assert.assertEquals;

import com.cylalio.intellibrain.IntelliBrain;
import controller.Board;
import java.io.OutputStream;
import org.junit.Test;

public class DisplayOutputStreamTest {
    @Test
    public void longLinesWrapLastLineScrollsAndReturnGoesToColumnZero() throws Exception {
        OutputStream lcd = IntelliBrain.getOutputStream();
        // Nineteen characters fill row 0 and wrap the last three onto row 1, which is padded with
        // spaces.
        lcd.write("0123456789abcdefXYZ".getBytes());
        assertEquals("0123456789abcdef", new String(Board.lcd[0]));
        assertEquals("XYZ             ", new String(Board.lcd[1]));

        // A newline on the last row scrolls row 1 up and blanks it, and the carriage return then
        // lets "LA" overwrite "la".
        lcd.write("\nlast\rLA".getBytes());
        assertEquals("XYZ             ", new String(Board.lcd[0]));
        assertEquals("LAst            ", new String(Board.lcd[1]));
    }
}
