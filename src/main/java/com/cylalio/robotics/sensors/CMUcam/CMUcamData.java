/*
 * Base of all decoded frames; stores the type byte as an unsigned character.
 */
package com.cylalio.robotics.sensors.CMUcam;

public class CMUcamData
{
	public final char type;

    CMUcamData(byte type)
    {
    	this.type = (char) (type & 0xFF);
    }
}
