/*
 * Histogram frame tagged 'H'; toString prints the tag then each count separated by spaces.
 */
package com.cylalio.robotics.sensors.CMUcam;

public class CMUcamHistogramData extends CMUcamData
{
	public final short histogram[];

    CMUcamHistogramData(short histogram[])
    {
		super((byte)'H');
    	// The caller's array is stored directly.
    	this.histogram = histogram;
    }

    public String toString()
    {
    	StringBuilder result = new StringBuilder();
		result.append(type).append(' ');
        for (int i=0; i<histogram.length; i++)
        	result.append(Integer.toString(histogram[i])).append(' ');
        return result.toString();
    }
}
