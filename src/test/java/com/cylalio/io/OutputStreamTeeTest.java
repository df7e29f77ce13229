/*
 * Checks that a tee copies every form of write to both streams, keeps going when one stream
 * throws, and drops writes after close.
 */
package com.cylalio.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.junit.Test;

public class OutputStreamTeeTest {
    @Test
    public void bothStreamsGetEveryWriteAndAFailingOneDoesNotStopTheOther() throws Exception {
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        OutputStream tee = new OutputStreamTee(first, second);
        tee.write('a');
        tee.write("bc".getBytes());
        // Offset 1 and length 2 pass only "de".
        tee.write("xdex".getBytes(), 1, 2);
        tee.flush();
        assertEquals("abcde", first.toString());
        assertEquals("abcde", second.toString());

        OutputStream failing = new OutputStream() {
            public void write(int b) throws IOException { throw new IOException("broken"); }
        };
        OutputStream halfBroken = new OutputStreamTee(failing, second);
        // These writes raise no exception here, even though the first stream throws on every byte.
        halfBroken.write('f');
        halfBroken.write("gh".getBytes());
        assertEquals("abcdefgh", second.toString());

        tee.close();
        // After close, this write does not reach second, which stays unchanged.
        tee.write('z');
        assertEquals("abcdefgh", second.toString());
    }
}
