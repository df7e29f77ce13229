/*
 * Writes 21 bytes to the VM's debug output stream, then checks the messages Board recorded. A
 * message closes after fourteen characters or after a newline.
 */
package com.cylalio.vm;

import static org.junit.Assert.assertEquals;

import controller.Board;
import org.junit.Test;

public class DebugOutputStreamTest {
    private static String text(byte[] message) {
        // Byte 0 counts the type byte as well as the text, so a 15 there gives 14 text bytes
        // starting at offset 2.
        return new String(message, 2, message[0] - 1);
    }

    @Test
    public void messagesSplitAtFourteenBytesAndAtNewline() throws Exception {
        VM.getDebugOutputStream().write("hello world, this\nend".getBytes());
        assertEquals(3, Board.messages.size());
        byte[] first = Board.messages.get(0);
        assertEquals(15, first[0]);
        assertEquals(1, first[1]);
        assertEquals("hello world, t", text(first));
        assertEquals("his\n", text(Board.messages.get(1)));
        assertEquals("end", text(Board.messages.get(2)));
    }
}
