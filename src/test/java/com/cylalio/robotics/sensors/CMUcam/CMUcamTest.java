/*
 * Plays the camera at the far end of COM1. Outgoing bytes are collected into commands ended by
 * '\r' and answered with ACK, NCK and ':' prompts, while received frames are pushed onto the line.
 * The tests open the port, send commands, then feed frames of each type and read them back through
 * the polling getters and a listener. Each test clears the line's sent log first, and closing
 * waits for the camera's receive thread to end before the next test starts.
 */
package com.cylalio.robotics.sensors.CMUcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cylalio.intellibrain.IntelliBrain;
import controller.Board;
import controller.SerialLine;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The test plays the camera on the other end of COM1. */
public class CMUcamTest {
    private final SerialLine mLine = Board.com[0];
    /**
     * Bytes of the command being received, up to its '\r'.
     */
    private final StringBuilder mCommand = new StringBuilder();
    /**
     * Sends the delayed replies from one thread, so each arrives after its command.
     */
    private final ScheduledExecutorService mReplies = Executors.newSingleThreadScheduledExecutor();
    private CMUcam mCamera;

    /**
     * Answers an empty line at once, and each command after a while: NCK for "NO", no prompt after
     * the streaming "TC", "GM" and "GH".
     */
    private void camera(byte[] bytes) {
        for (byte b : bytes) {
            if (b != '\r') {
                mCommand.append((char) b);
                continue;
            }
            String command = mCommand.toString();
            mCommand.setLength(0);
            String reply = command.startsWith("NO") ? "NCK\r:" : command.matches("(TC|GM|GH).*") ? "ACK\r" : "ACK\r:";
            if (command.isEmpty()) mLine.receive(reply);
            else mReplies.schedule(() -> mLine.receive(reply), 20, TimeUnit.MILLISECONDS);
        }
    }

    private void frame(char type, int... body) {
        byte[] bytes = new byte[body.length + 2];
        // Each frame starts with the byte 0xff and a type letter. Body values above 127 become
        // negative bytes, and the 200 and 255 checks show the getters read them back unsigned.
        bytes[0] = (byte) 0xff;
        bytes[1] = (byte) type;
        for (int i = 0; i < body.length; i++) bytes[i + 2] = (byte) body[i];
        mLine.receive(bytes);
    }

    /**
     * Polls every 5 ms for up to 5 s and returns null on timeout, so a missing frame fails the
     * assertion instead of hanging.
     */
    private static <T> T await(Supplier<T> data) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        T result;
        while ((result = data.get()) == null && System.currentTimeMillis() < deadline) Thread.sleep(5);
        return result;
    }

    @Before
    public void openCamera() throws IOException {
        mLine.device = this::camera;
        // The line is shared across tests, so its log of sent bytes is cleared first.
        mLine.sent.reset();
        mCamera = new CMUcam(IntelliBrain.getCom1(), 38400);
    }

    @After
    public void closeCamera() throws InterruptedException {
        mCamera.close();
        // Waits for the receive thread to end before the next test installs a new camera on the
        // same line, and any pending replies are then dropped.
        mCamera.getReceiveThread().join();
        mReplies.shutdownNow();
    }

    @Test
    public void openSetsThePortAndResetsTheCamera() throws IOException {
        mCamera.open();
        // The port gets the baud rate passed to the constructor.
        assertArrayEquals(new int[] {38400, 8, 1, 0}, mLine.params);
        // open sends an empty line, which is answered at once, and then RS and RM 1.
        assertEquals("\rRS \rRM 1\r", mLine.sent.toString());
        // Opening a camera that is already open fails.
        assertThrows(IOException.class, mCamera::open);
    }

    @Test
    public void commandsAreAcknowledgedOrRefused() throws IOException {
        mCamera.open();
        mCamera.setCameraRegister(5, 10);
        // The register and value go out as CR 5 10.
        assertTrue(mLine.sent.toString().endsWith("CR 5 10\r"));
        IOException refused = assertThrows(IOException.class, () -> mCamera.sendCommand("NO"));
        // The text of the refusing reply becomes the exception message.
        assertEquals("NCK", refused.getMessage());
    }

    @Test
    public void trackingFramesReachPollingAndTheListener() throws Exception {
        BlockingQueue<CMUcamData> heard = new LinkedBlockingQueue<>();
        mCamera.addCameraListener(heard::add);
        mCamera.open();
        // isTracking reports true once trackColor returns.
        mCamera.trackColor();
        assertTrue(mCamera.isTracking());
        frame('T', 40, 50, 10, 20, 70, 80, 200, 255);
        CMUcamTrackingData data = await(mCamera::getTrackingData);
        // Eight values fill the first eight fields and the last two stay 0, and 200 and 255 come
        // back unsigned.
        assertEquals("T 40 50 10 20 70 80 200 255 0 0", data.toString());
        // The listener receives the very object that polling returns.
        assertSame(data, heard.poll(5, TimeUnit.SECONDS));

        mCamera.setTFrameSize(10);
        // With the frame size set to 10, the T frame carries ten values and all of them are kept.
        frame('T', 1, 2, 3, 4, 5, 6, 7, 8, 128, 9);
        assertEquals("T 1 2 3 4 5 6 7 8 128 9", await(mCamera::getTrackingData).toString());
    }

    @Test
    public void middleColorAndServoFramesAreTrackingData() throws Exception {
        mCamera.open();
        frame('M', 1, 2, 3, 4, 5, 6, 7, 8);
        assertEquals("M 1 2 3 4 5 6 7 8 0 0", await(mCamera::getTrackingData).toString());
        frame('C', 3, 4, 5, 6, 7, 8);
        // A C frame's six values land after two zero fields.
        assertEquals("C 0 0 3 4 5 6 7 8 0 0", await(mCamera::getTrackingData).toString());
        frame('N', 90, 1, 2, 3, 4, 5, 6, 7, 8);
        // An N frame's first value goes to the ninth field, and the other eight fill the first
        // eight.
        assertEquals("N 1 2 3 4 5 6 7 8 90 0", await(mCamera::getTrackingData).toString());
    }

    @Test
    public void statisticAndHistogramFrames() throws Exception {
        mCamera.open();
        mCamera.getMean();
        frame('S', 200, 100, 50, 1, 2, 3);
        assertEquals("S 200 100 50 1 2 3", await(mCamera::getStatisticData).toString());

        mCamera.sendCommand("GH 0", false);
        int[] bins = new int[28];
        // Bin i holds i × 9, so the last of the 28 bins is 243, which lies above the signed byte
        // range.
        for (int i = 0; i < bins.length; i++) bins[i] = i * 9;
        frame('H', bins);
        CMUcamHistogramData histogram = await(mCamera::getHistogramData);
        assertEquals(28, histogram.histogram.length);
        assertEquals(243, histogram.histogram[27]);
    }
}
