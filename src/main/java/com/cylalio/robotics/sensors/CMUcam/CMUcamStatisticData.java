/*
 * Statistic frame tagged 'S' holding three channel means and three deviations, each received as a
 * raw byte and stored as its unsigned value.
 */
package com.cylalio.robotics.sensors.CMUcam;

public class CMUcamStatisticData extends CMUcamData
{
	public final short redMean;
	public final short greenMean;
	public final short blueMean;
	public final short redDeviation;
	public final short greenDeviation;
	public final short blueDeviation;

    CMUcamStatisticData(byte redMean, byte greenMean, byte blueMean, byte redDeviation,
                        byte greenDeviation, byte blueDeviation)
    {
    	super((byte)'S');
        // Masking with 0xFF maps signed bytes to 0–255, e.g. byte -1 becomes 255 rather than -1.
        this.redMean         = (short) (redMean & 0xFF);
        this.greenMean       = (short) (greenMean & 0xFF);
        this.blueMean        = (short) (blueMean & 0xFF);
        this.redDeviation    = (short) (redDeviation & 0xFF);
        this.greenDeviation  = (short) (greenDeviation & 0xFF);
        this.blueDeviation   = (short) (blueDeviation & 0xFF);
    }

    public String toString()
    {
        return "S " + redMean + ' ' + greenMean + ' ' + blueMean + ' ' + redDeviation + ' ' + greenDeviation + ' ' + blueDeviation;
    }
}
