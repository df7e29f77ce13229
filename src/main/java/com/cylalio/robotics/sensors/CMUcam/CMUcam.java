package com.cylalio.robotics.sensors.CMUcam;

import javax.comm.SerialPort;

/**
 * CMUcam driver: decodes the frames that CMUcamBase's receive thread collects into tracking,
 * statistic and histogram data.
 */
public class CMUcam extends CMUcamBase
{
    private static final int HISTOGRAM_BINS = 28;

    /**
     * Body length of a 'T' frame: 8, or 10 when the camera appends the pan and tilt servo
     * positions.
     */
    private int mTFrameSize = 8;

    public CMUcam(SerialPort serialPort, int baudRate)
    {
        super(serialPort, baudRate);
    }

    /**
     * Sets the length of the 'T' frames the camera sends: 10 when they carry the servo positions.
     */
    public void setTFrameSize(int size)
    {
        mTFrameSize = size;
        super.setTFrameSize(size);
    }

    /**
     * buffer[0] is the type letter; the body follows in the camera's order.
     */
    protected void processMessage(byte buffer[])
    {
        switch (buffer[0])
        {
            case 'T':
                // mx my x1 y1 x2 y2 pixels confidence [pan tilt]
                boolean servos = mTFrameSize >= 10;
                updateTrackingData(new CMUcamTrackingData(buffer[0], buffer[3], buffer[4], buffer[5],
                    buffer[6], buffer[7], buffer[8], buffer[1], buffer[2],
                    servos ? buffer[9] : 0, servos ? buffer[10] : 0));
                break;
            case 'M':
                // mx my x1 y1 x2 y2 pixels confidence
                updateTrackingData(new CMUcamTrackingData(buffer[0], buffer[3], buffer[4], buffer[5],
                    buffer[6], buffer[7], buffer[8], buffer[1], buffer[2], (byte)0, (byte)0));
                break;
            case 'C':
                // x1 y1 x2 y2 pixels confidence
                updateTrackingData(new CMUcamTrackingData(buffer[0], buffer[1], buffer[2], buffer[3],
                    buffer[4], buffer[5], buffer[6], (byte)0, (byte)0, (byte)0, (byte)0));
                break;
            case 'N':
                // servo mx my x1 y1 x2 y2 pixels confidence; the servo position is the pan
                updateTrackingData(new CMUcamTrackingData(buffer[0], buffer[4], buffer[5], buffer[6],
                    buffer[7], buffer[8], buffer[9], buffer[2], buffer[3], buffer[1], (byte)0));
                break;
            case 'S':
                // red, green, blue mean, then red, green, blue deviation
                updateStatisticData(new CMUcamStatisticData(buffer[1], buffer[2], buffer[3],
                    buffer[4], buffer[5], buffer[6]));
                break;
            case 'H':
                short histogram[] = new short[HISTOGRAM_BINS];
                for (int i = 0; i < HISTOGRAM_BINS; i++)
                    histogram[i] = (short) (buffer[i + 1] & 0xFF);
                updateHistogramData(new CMUcamHistogramData(histogram));
                break;
        }
    }
}
