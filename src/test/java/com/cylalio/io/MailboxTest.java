package com.cylalio.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylalio.intellibrain.IntelliBrain;
import controller.Board;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Two mailboxes over COM1 and COM2, wired to each other. */
public class MailboxTest {
    private Mailbox mNear;
    private Mailbox mFar;
    /** When set, the next frame from near that carries a message is lost on the wire. */
    private volatile boolean mLoseNextMessage;
    /** When set, the wire loses every frame, so each end closes by itself and near can open alone. */
    private volatile boolean mWireCut;

    @Before
    public void open() throws Exception {
        Board.com[0].device = bytes -> {
            boolean message = bytes.length > 4 && (bytes[1] & 0x80) != 0;
            if (message && mLoseNextMessage) mLoseNextMessage = false;
            else if (!mWireCut) Board.com[1].receive(bytes);
        };
        Board.com[1].device = bytes -> {
            if (!mWireCut) Board.com[0].receive(bytes);
        };
        mNear = new Mailbox(IntelliBrain.getCom1().getInputStream(), IntelliBrain.getCom1().getOutputStream(), 8, 5);
        mFar = new Mailbox(IntelliBrain.getCom2().getInputStream(), IntelliBrain.getCom2().getOutputStream(), 8, 5);
        mNear.setRetransmitTime(50);
        Thread opening = new Thread(() -> {
            try {
                mFar.open(5000);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        opening.start();
        mNear.open(5000);
        opening.join();
    }

    @After
    public void close() {
        mWireCut = true;
        mNear.close();
        mFar.close();
    }

    @Test
    public void messagesGoBothWaysWithEscapedBytes() throws Exception {
        byte[] escaped = {0x7c, 0x7d, 1, 2};
        mNear.postMessage(escaped, 5000);
        mNear.postMessage(new byte[] {3}, 5000);
        assertArrayEquals(escaped, Arrays.copyOf(mFar.getMessage(5000), 4));
        assertEquals(3, mFar.getMessage(5000)[0]);
        mFar.postMessage(new byte[] {0x7d, 9}, 5000);
        assertArrayEquals(new byte[] {0x7d, 9}, Arrays.copyOf(mNear.getMessage(5000), 2));
        assertEquals(0, mNear.getReceiveErrors() + mFar.getReceiveErrors());
    }

    @Test
    public void aLostMessageIsSentAgain() throws Exception {
        mLoseNextMessage = true;
        mNear.postMessage(new byte[] {42}, 5000);
        assertEquals(42, mFar.getMessage(5000)[0]);
        assertTrue(mNear.getRetransmitCount() > 0);
    }

    @Test
    public void aCorruptedFrameIsCountedAndDropped() throws Exception {
        Board.com[1].receive(new byte[] {0x7c, (byte) 0x82, 0x10, 0x00, 0x7c});
        long deadline = System.currentTimeMillis() + 5000;
        while (mFar.getReceiveErrors() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(5);
        assertEquals(1, mFar.getReceiveErrors());
        mNear.postMessage(new byte[] {5}, 5000);
        assertEquals(5, mFar.getMessage(5000)[0]);
    }

    @Test
    public void aGetDuringTheAckStillOpensTheWindow() throws Exception {
        mWireCut = true;
        // The program takes far's message while near writes the frame that acks it (control 0x85).
        AtomicBoolean acked = new AtomicBoolean();
        Board.com[0].device = bytes -> {
            if (bytes[1] == (byte) 0x85 && !acked.getAndSet(true)) {
                try {
                    mNear.getMessage(1000);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // Far's message id 1, repeated as far repeats an unacked message.
        for (int i = 0; i < 100 && !acked.get(); i++) {
            Board.com[0].receive(new byte[] {0x7c, (byte) 0x81, 7, 0x78, 0x7c});
            Thread.sleep(50);
        }
        // Window closed at 1, ack 1, next id 1: control 0x95, checksum 0x6b.
        assertNearSendsWithinASecond(0x7c, 0x95, 0x6b, 0x7c);
    }

    @Test
    public void theFirstMessageOfASecondSessionIsSent() throws Exception {
        mNear.postMessage(new byte[] {1}, 5000);
        assertEquals(1, mFar.getMessage(5000)[0]);
        // Far's message tells near that far's window is closed at id 1.
        mFar.postMessage(new byte[] {9}, 5000);
        assertEquals(9, mNear.getMessage(5000)[0]);
        close();
        // Near opens alone, the test answering OPEN_ACK as far, whose new window is open.
        Board.com[0].receive(new byte[] {0x7c, 0x02, (byte) 0xfe, 0x7c});
        Board.com[0].sent.reset();
        mNear.open(5000);
        mNear.postMessage(new byte[] {1}, 5000);
        // The frame of message id 1 carrying it: control 0x81, the byte 1, checksum 0x7e.
        assertNearSendsWithinASecond(0x7c, 0x81, 1, 0x7e, 0x7c);
    }

    @Test
    public void aCloseFromTheFarEndEndsItsReceiveThread() throws Exception {
        List<Thread> receivers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getClass().getName().equals("com.cylalio.io.Mailbox$ReceiveThread")) receivers.add(thread);
        // Near's CLOSED frame reaches far, whose receive thread then closes far.
        mNear.close();
        for (Thread receiver : receivers) {
            receiver.join(1000);
            assertFalse(receiver.isAlive());
        }
    }

    private static void assertNearSendsWithinASecond(int... frame) throws Exception {
        StringBuilder wanted = new StringBuilder();
        for (int b : frame) wanted.append((char) b);
        long deadline = System.currentTimeMillis() + 1000;
        String sent;
        while (!(sent = Board.com[0].sent.toString("ISO-8859-1")).contains(wanted)
               && System.currentTimeMillis() < deadline) Thread.sleep(5);
        assertTrue(sent.contains(wanted));
    }
}
