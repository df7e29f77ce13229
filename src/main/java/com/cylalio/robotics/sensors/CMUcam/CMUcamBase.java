/*
 * Drives a serial-attached camera by sending text commands ended by a carriage return and parsing
 * its replies on a background receive thread. sendCommand writes a command, then polls acknowledge
 * and prompt flags that ReceiveThread sets when it sees "ACK"/"NCK" lines and ':' prompts, each
 * wait bounded by a timeout. Bytes that follow a 255 marker are read as binary frames whose first
 * byte selects their length, and they are handed to the subclass's processMessage. The protected
 * update methods store the latest decoded value for polling getters and pass it to ListenerThread,
 * which delivers it to the single registered listener. open must run before any command, since it
 * obtains the streams, starts the threads and resets the camera.
 */
package com.cylalio.robotics.sensors.CMUcam;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public abstract class CMUcamBase
{
    /**
     * Acknowledge states written by ReceiveThread and polled by sendCommand, which sets
     * COMMAND_NO_ACK before each command.
     */
    private static final int COMMAND_NO_ACK = 0;
    private static final int COMMAND_ACK    = 1;
    private static final int COMMAND_NCK    = 2;

    /**
     * Passed by setFrameRate unchanged to camera register 0x11.
     */
    public static final int FPS_17 = 2;
    public static final int FPS_13 = 3;
    public static final int FPS_11 = 4;
    public static final int FPS_9  = 5;
    public static final int FPS_8  = 6;
    public static final int FPS_7  = 7;
    public static final int FPS_6  = 8;
    public static final int FPS_5  = 10;
    
    public static final int LED_OFF   = 0;
    public static final int LED_ON    = 1;
    public static final int LED_TRACK = 2;

    private SerialPort mSerialPort;
    private int mBaudRate;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private ReceiveThread mReceiveThread;
    private ListenerThread mListenerThread;
    private CMUcamTrackingData mTrackingData;
    private CMUcamStatisticData mStatisticData;
    private CMUcamHistogramData mHistogramData;
    /**
     * Counts binary frames abandoned because their payload did not arrive within one second of the
     * type byte.
     */
    private int mRxErrors;
    /**
     * mAcknowledge and mReceivedPrompt are a handshake shared with ReceiveThread: the sending side
     * clears them, the receive thread sets them.
     */
    private int mAcknowledge;
    private boolean mReceivedPrompt;
    private boolean mDebug = false;
    /**
     * Milliseconds allowed for an acknowledge, and separately for each prompt wait.
     */
    private int mTimeout = 1000;
    /**
     * mWhiteBalanceOn and mInRGBMode are combined into one register write, so changing either
     * resends both.
     */
    private boolean mWhiteBalanceOn;
    private boolean mInRGBMode;
    /**
     * True after a command sent without waiting for the prompt; the next sendCommand then writes a
     * carriage return first to end the stream.
     */
    private boolean mIsTracking = false;
    private CMUcamDataListener mListener;
    /**
     * Payload length of 'T' frames after the type byte; ReceiveThread reads it each time a 'T'
     * type byte arrives.
     */
    private int mTFrameSize = 8;

    /**
     * Creates both threads without starting them; daemon status keeps them from holding the JVM
     * open, and the receiver gets a higher priority than the listener thread.
     */
    protected CMUcamBase(SerialPort serialPort, int baudRate)
    {
        mSerialPort = serialPort;
        mBaudRate = baudRate;
        mReceiveThread = new ReceiveThread();
        mReceiveThread.setPriority(Thread.NORM_PRIORITY+2);
        mReceiveThread.setDaemon(true);
        mListenerThread = new ListenerThread();
        mListenerThread.setPriority(Thread.NORM_PRIORITY+1);
        mListenerThread.setDaemon(true);
    }

    protected void setTFrameSize(int size)
    {
        mTFrameSize = size;
    }

    /**
     * The same object is kept for getTrackingData and queued for the listener thread.
     */
    protected void updateTrackingData(CMUcamTrackingData data)
    {
        mTrackingData = data;
        mListenerThread.newData(data);
    }

    protected void updateStatisticData(CMUcamStatisticData data)
    {
        mStatisticData = data;
        mListenerThread.newData(data);
    }

    protected void updateHistogramData(CMUcamHistogramData data)
    {
        mHistogramData = data;
        mListenerThread.newData(data);
    }

    public void setDebug(boolean debug) { mDebug = debug; }
    public Thread getReceiveThread() { return mReceiveThread; }
    public Thread getListenerThread() { return mListenerThread; }

    /**
     * Order matters: port settings, streams, a carriage return, the receiver (which first discards
     * pending input), the listener only if one is registered, and last reset, whose waits are
     * satisfied only by flags the running receiver sets.
     */
    public void open() throws IOException
    {
        if (mInputStream != null) throw new IOException("already opened");
        try
        {
            mSerialPort.setSerialPortParams(mBaudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE); // 8N1
            mInputStream = mSerialPort.getInputStream();
            mOutputStream = mSerialPort.getOutputStream();

            // this will flush out any partial commands waiting in the CMUcam
            mOutputStream.write(0x0D);

            mRxErrors = 0;

            mReceiveThread.start();
            if (mListener != null)
                mListenerThread.start();

            reset();
        }
        catch (UnsupportedCommOperationException e)
        {
            e.printStackTrace();
            throw new IOException();
        }
    }

    /**
     * stop is tried only while streams exist and its failure is ignored, so closing still
     * terminates the threads and closes the port.
     */
    public void close()
    {
        if (mInputStream != null)
        {
            try { stop(); } catch (IOException e) { }
        }
        mListenerThread.terminate();
        mReceiveThread.terminate();
        mInputStream = null;
        mOutputStream = null;
        mSerialPort.close();
    }

    /**
     * A failure of the first reset attempt triggers one retry; a second failure propagates.
     * Afterwards the cached flags are set to white balance off and RGB mode, and pending tracking
     * and statistic frames are dropped.
     */
    public void reset() throws IOException
    {
        // send reset command, retrying once on failure
        try {
            sendCommand("RS ");
            waitPrompt();
        } catch (IOException e) {
            sendCommand("RS ");
            waitPrompt();
        }
        sendCommand("RM 1");
        waitPrompt();
        mWhiteBalanceOn = false;
        mInRGBMode = true;
        mStatisticData = null;
        mTrackingData = null;
    }

    /**
     * An empty command is just a carriage return; if tracking, sendCommand ends the stream first,
     * then waits for ACK and prompt.
     */
    public void stop() throws IOException
    {
        sendCommand("");
    }

    /**
     * Streaming commands skip the prompt wait but still require an ACK; mIsTracking makes the next
     * command end the stream.
     */
    public void trackColor() throws IOException
    {
        sendCommand("TC ", false);
        mIsTracking = true;
    }

    /**
     * Bounds are sent as decimals in the order red, green, blue, minimum before maximum.
     */
    public void trackColor(int rMin, int rMax, int gMin, int gMax, int bMin, int bMax) throws IOException
    {
        sendCommand("TC " + rMin + ' ' + rMax + ' ' + gMin + ' ' + gMax + ' ' + bMin + ' ' + bMax, false);
        mIsTracking = true;
    }

    /**
     * Example: green 30–255 with red and blue 0–40, after switching the camera to RGB mode;
     * trackRed and trackBlue swap which channel gets 30–255.
     */
    public void trackGreen() throws IOException
    {
        setRGBMode(true);
        trackColor(0, 40, 30, 255, 0, 40);
    }

    public void trackRed() throws IOException
    {
        setRGBMode(true);
        trackColor(30, 255, 0, 40, 0, 40);
    }

    public void trackBlue() throws IOException
    {
        setRGBMode(true);
        trackColor(0, 40, 0, 40, 30, 255);
    }

    public void trackWindow() throws IOException
    {
        sendCommand("TW", false);
        mIsTracking = true;
    }

    public void getMean() throws IOException
    {
        sendCommand("GM", false);
        mIsTracking = true;
    }

    /**
     * Values go out in decimal, e.g. setCameraRegister(0x11, 2) sends "CR 17 2".
     */
    public void setCameraRegister(int register, int value) throws IOException
    {
        sendCommand("CR " + register + ' ' + value);
    }

    public void setFrameRate(int framesPerSecond) throws IOException
    {
        setCameraRegister(0x11, framesPerSecond);
    }

    public void setAutoExposure(boolean autoExposure) throws IOException
    {
        int value;
        if (autoExposure)
            value = 0x21;
        else
            value = 0x20;
        setCameraRegister(0x13, value);
    }

    public void setWhiteBalance(boolean on) throws IOException
    {
        mWhiteBalanceOn = on;
        updateColorMode();
    }

    public void setRGBMode(boolean rgbMode) throws IOException
    {
        mInRGBMode = rgbMode;
        updateColorMode();
    }

    private void updateColorMode() throws IOException
    {
        int value;

        // Each value is 0x20 plus 0x08 for RGB mode and 0x04 for white balance, e.g. both on gives
        // 0x2C.
        if (mWhiteBalanceOn)
            if (mInRGBMode)
                value = 0x2C;
            else
                value = 0x24;
        else
            if (mInRGBMode)
                value = 0x28;
            else
                value = 0x20;
        setCameraRegister(0x12, value);
    }

    public void setContrast(int contrast) throws IOException
    {
        setCameraRegister(5, contrast);
    }

    public void setBrightness(int brightness) throws IOException
    {
        setCameraRegister(6, brightness);
    }

    // protected method to allow access by sub-classes
    protected void sendBooleanCommand(String command, boolean value) throws IOException
    {
        // For example ("ab", true) sends "ab 1".
        int intValue = 0;
        if (value) intValue = 1;
        sendCommand(command + ' ' + intValue);
    }

    public void sendCommand(String command) throws IOException
    {
        sendCommand(command, true);
    }
    
    /**
     * Synchronized so only one command is in flight; ReceiveThread sets the flags without the
     * lock, so they can change while this method holds it. It polls every 10 ms: ACK returns
     * (after the prompt if requested), NCK waits for the prompt then throws, and no answer within
     * mTimeout throws "timeout".
     */
    public synchronized void sendCommand(String command, boolean waitForPrompt) throws IOException
    {
        // stop tracking first; if the prompt doesn't arrive, send another carriage return and wait again
        if (mIsTracking)
        {
            mOutputStream.write(0x0D);
            mIsTracking = false;
            mReceivedPrompt = false;
            try
            {
                waitPrompt();
            }
            catch (IOException e)
            {
                mOutputStream.write(0x0D);
                waitPrompt();
            }
        }

        if (mDebug) System.out.println(command);
        // The flags are cleared before the bytes go out, so the receiver cannot record a reply
        // that is then erased.
        mAcknowledge = COMMAND_NO_ACK;
        mReceivedPrompt = false;
        mOutputStream.write(command.getBytes());
        mOutputStream.write(0x0D);
        // The deadline counts from after the write.
        long timeLimit = System.currentTimeMillis() + mTimeout;
        do
        {
            if (mAcknowledge == COMMAND_ACK)
            {
                if (waitForPrompt)
                    waitPrompt(); // wait until prompt is received
                return;
            }
            if (mAcknowledge == COMMAND_NCK)
            {
                // If the prompt never comes, the "timeout" from waitPrompt is thrown instead of
                // "NCK".
                waitPrompt();  // wait until prompt is received
                throw new IOException("NCK");
            }
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        while (System.currentTimeMillis() < timeLimit);
        throw new IOException("timeout");
    }

    /**
     * Polls every 10 ms up to mTimeout but never clears mReceivedPrompt, so a call after a prompt
     * was already seen returns at once.
     */
    private synchronized void waitPrompt() throws IOException
    {
        long timeLimit = System.currentTimeMillis() + mTimeout;
        while (!mReceivedPrompt && System.currentTimeMillis() < timeLimit)
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        if (!mReceivedPrompt)
            throw new IOException("timeout");
    }

    /**
     * Hands out the latest frame and clears it, so each frame is returned at most once and null
     * means nothing new since the previous call.
     */
    public CMUcamTrackingData getTrackingData()
    {
        CMUcamTrackingData result = mTrackingData;
        mTrackingData = null;
        return result;
    }

    public CMUcamStatisticData getStatisticData()
    {
        CMUcamStatisticData result = mStatisticData;
        mStatisticData = null;
        return result;
    }

    public CMUcamHistogramData getHistogramData()
    {
        CMUcamHistogramData result = mHistogramData;
        mHistogramData = null;
        return result;
    }

    public int getRxErrors()
    {
        return mRxErrors;
    }

    public boolean isTracking() { return  mIsTracking; }

    /**
     * Only one listener is kept; a later call replaces the earlier one. The listener thread starts
     * here only once the receiver is running; before open, open starts it.
     */
    public void addCameraListener(CMUcamDataListener listener)
    {
        mListener = listener;
        if (mReceiveThread.isAlive() && !mListenerThread.isAlive())
            mListenerThread.start();
    }

    /**
     * Ignored unless the argument is the current listener; the listener thread keeps running idle.
     */
    public void removeCameraListener(CMUcamDataListener listener)
    {
        if (mListener == listener)
            mListener = null;
    }

    /**
     * Decides whether the next sendCommand first writes a carriage return to end a stream.
     */
    public void setIsTracking(boolean isTracking) { mIsTracking = isTracking; }

    public void setTrackingLed(int led, int state) throws IOException
    {
        // For example (0, 2) sends "L0 2".
        sendCommand("L" + led + ' ' + state);
    }

    /**
     * Runs on the receive thread with the shared 256-byte buffer: byte 0 is the type character and
     * the payload starts at index 1. The buffer is reused for later input, so its contents change
     * after return.
     */
    protected abstract void processMessage(byte buffer[]);

    /**
     * Holds only the newest undelivered frame, so a frame replaced before pickup is never
     * delivered; calling listeners here keeps slow listeners from delaying serial parsing.
     */
    private class ListenerThread extends Thread
    {
        private CMUcamData mData = null;
        private boolean mExit = false;
        public void run()
        {
            while(!mExit)
            {
                try
                {
                    synchronized (this)
                    {
                        // Checking and waiting under the same lock as newData means a notify
                        // cannot slip in between the check and the wait.
                        if (mData == null) wait();
                    }
                    while (mData != null)
                    {
                        CMUcamData data;
                        // Taken under the lock, so a frame stored by newData is never cleared unseen.
                        synchronized (this)
                        {
                            data = mData;
                            mData = null;
                        }
                        // Read once so a listener removed during delivery cannot turn into a null
                        // call.
                        CMUcamDataListener listener = mListener;
                        if (listener != null)
                            listener.cmuCamDataEvent(data);
                    }
                }
                catch (Throwable t)
                {
                    // A throwing listener is reported and the loop continues.
                    t.printStackTrace();
                }
            }
        }

        private synchronized void terminate()
        {
            mExit = true;
            notify();
        }

        private synchronized void newData(CMUcamData data)
        {
            mData = data;
            notify();
        }
    }

    /**
     * State machine polled every 10 ms: text accumulates until a carriage return or ':', and a 255
     * byte switches to reading a frame type and then the fixed-length payload.
     */
    private class ReceiveThread extends Thread
    {
        private static final int STATE_RECEIVE_COMMAND_RESPONSE = 1;
        private static final int STATE_RECEIVE_FRAME_TYPE       = 2;
        private static final int STATE_RECEIVE_FRAME            = 3;
        private static final int RX_BUFF_SIZE                   = 256;

        private boolean mExit;
        private byte mState;

        public void run()
        {
            mExit = false;
            mState = STATE_RECEIVE_COMMAND_RESPONSE;
            long timeLimit = 0;
            int bytesNeeded = 0;
            int dataCount = 0;
            // One buffer serves text lines and frames; frame payloads always start at index 1.
            byte data[] = new byte[RX_BUFF_SIZE];
            try
            {
                // flush input buffer
                while (mInputStream.available() > 0)
                    mInputStream.read();

                while (!mExit)
                {
                    switch (mState)
                    {
                        case STATE_RECEIVE_COMMAND_RESPONSE:
                            if (mInputStream.available() > 0)
                            {
                                int c = mInputStream.read() & 0xFF;
                                if (c == 255)
                                {
                                    mState = STATE_RECEIVE_FRAME_TYPE;
                                }
                                else
                                {
                                    data[dataCount] = (byte)c;
                                    if (c == 0x0D) // end of command response
                                    {
                                        // A line needs at least three characters before the
                                        // carriage return; "CK" preceded by 'A' is an ACK,
                                        // preceded by anything else an NCK. Example "ACK\r": at
                                        // the carriage return dataCount is 3, data[2] is 'K',
                                        // data[1] 'C', data[0] 'A'.
                                        if ((dataCount >= 3) &&
                                            (data[dataCount - 1] == 'K') &&
                                            (data[dataCount - 2] == 'C'))
                                        {
                                            if (data[dataCount - 3] == 'A')
                                                mAcknowledge = COMMAND_ACK;
                                           else
                                                mAcknowledge = COMMAND_NCK;
                                        }
                                        if (mDebug)
                                            System.out.println(new String(data, 0, dataCount));
                                        dataCount = 0;
                                    }
                                    else if (c == ':')
                                    {
                                        // This prompt flag is what sendCommand and waitPrompt poll
                                        // for.
                                        mReceivedPrompt = true;
                                        if (mDebug)
                                            System.out.print(new String(data, 0, dataCount + 1));
                                        dataCount = 0;
                                    }
                                    else if (++dataCount >= RX_BUFF_SIZE)
                                        dataCount = 0;
                                }
                            }
                            break;

                        case STATE_RECEIVE_FRAME_TYPE:
                            if (mInputStream.available() > 0)
                            {
                                int c = mInputStream.read();
                                data[0] = (byte)c;
                                // Payload lengths after the type byte: T uses mTFrameSize, M 8, S
                                // 6, H 28, C 6, N 9.
                                switch (c)
                                {
                                    case 'T': // tracking packet
                                        mState = STATE_RECEIVE_FRAME;
                                        bytesNeeded = mTFrameSize;
                                        break;
                                    case 'M':
                                        mState = STATE_RECEIVE_FRAME;
                                        bytesNeeded = 8;
                                        break;
                                    case 'S':
                                        mState = STATE_RECEIVE_FRAME;
                                        bytesNeeded = 6;
                                        break;
                                    case 'H':
                                        mState = STATE_RECEIVE_FRAME;
                                        bytesNeeded = 28;
                                        break;
                                    case 'C':
                                        mState = STATE_RECEIVE_FRAME;
                                        bytesNeeded = 6;
                                        break;
                                    case 'N':
                                        mState = STATE_RECEIVE_FRAME;
                                        bytesNeeded = 9;
                                        break;
                                    case 255: // repeat of 0xFF, just keep waiting for last byte
                                        break;
                                    case ':':
                                        mState = STATE_RECEIVE_COMMAND_RESPONSE;
                                        mReceivedPrompt = true;
                                        break;
                                    default:
                                        mState = STATE_RECEIVE_COMMAND_RESPONSE;
                                        if (mDebug)
                                            System.out.println("unknown pakcet type: " + (char)c);
                                }

                                dataCount = 1;
                                // The frame must complete within one second of its type byte.
                                timeLimit = System.currentTimeMillis() + 1000;
                            }
                            break;

                        case STATE_RECEIVE_FRAME:
                            // Waits until the whole payload is available, e.g. for 'S', six bytes
                            // filling data[1] to data[6].
                            if (mInputStream.available() >= bytesNeeded)
                            {
                                mInputStream.read(data, 1, bytesNeeded);
                                processMessage(data);
                                mState = STATE_RECEIVE_COMMAND_RESPONSE;
                            }
                            else if (System.currentTimeMillis() > timeLimit)
                            {
                                // The partial payload stays unread in the stream and is later
                                // parsed as text.
                                mState = STATE_RECEIVE_COMMAND_RESPONSE;
                                mRxErrors++;
                                if (mDebug)
                                    System.out.println("timeout, type: " + (char)(data[0] & 0xFF) +
                                                       ", available: " + mInputStream.available());
                            }
                            break;
                    }

                    // Text and type bytes are read at most one per iteration, so about one byte
                    // per 10 ms.
                    Thread.sleep(10);
                }
            }
            catch (Throwable t)
            {
                // Any exception, including stream errors, ends the receive loop after printing.
                t.printStackTrace();
            }
        }

        private void terminate()
        {
            mExit = true;
        }
    }
}
