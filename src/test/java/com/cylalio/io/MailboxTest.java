package com.cylalio.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cylalio.intellibrain.IntelliBrain;
import controller.Board;
import java.util.Arrays;
import org.junit.Test;

/** Two mailboxes over COM1 and COM2, wired to each other. */
public class MailboxTest {
    @Test
    public void openExchangeBothWaysAndClose() throws Exception {
        Board.com[0].device = Board.com[1]::receive;
        Board.com[1].device = Board.com[0]::receive;
        Mailbox near = new Mailbox(IntelliBrain.getCom1().getInputStream(), IntelliBrain.getCom1().getOutputStream(), 8, 5);
        Mailbox far = new Mailbox(IntelliBrain.getCom2().getInputStream(), IntelliBrain.getCom2().getOutputStream(), 8, 5);
        Thread opening = new Thread(() -> {
            try {
                far.open(5000);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        opening.start();
        near.open(5000);
        opening.join();

        byte[] escaped = {0x7c, 0x7d, 1, 2};
        near.postMessage(escaped, 5000);
        near.postMessage(new byte[] {3}, 5000);
        assertArrayEquals(escaped, Arrays.copyOf(far.getMessage(5000), 4));
        assertEquals(3, far.getMessage(5000)[0]);
        far.postMessage(new byte[] {0x7d, 9}, 5000);
        assertArrayEquals(new byte[] {0x7d, 9}, Arrays.copyOf(near.getMessage(5000), 2));
        assertEquals(0, near.getReceiveErrors() + far.getReceiveErrors());

        // A frame whose checksum does not add up is dropped and counted.
        Board.com[1].receive(new byte[] {0x7c, (byte) 0x82, 0x10, 0x00, 0x7c});
        long deadline = System.currentTimeMillis() + 5000;
        while (far.getReceiveErrors() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(5);
        assertEquals(1, far.getReceiveErrors());

        near.close();
        far.close();
    }
}
