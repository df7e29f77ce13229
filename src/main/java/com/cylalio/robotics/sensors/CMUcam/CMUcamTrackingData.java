/*
 * Frame whose type character comes from the caller, holding ten one-byte values stored unsigned;
 * toString prints them in a different order from the fields.
 */
package com.cylalio.robotics.sensors.CMUcam;

public class CMUcamTrackingData extends CMUcamData
{
    public final short x1;
    public final short y1;
    public final short x2;
    public final short y2;
    public final short pixels;
    public final short confidence;
    public final short mx;
    public final short my;
    public final short panServoPosition;
    public final short tiltServoPosition;

    CMUcamTrackingData(byte type, byte x1, byte y1, byte x2, byte y2, byte pixels, byte confidence,
                       byte mx, byte my, byte panServoPosition, byte tiltServoPosition)
    {
    	super(type);
        // Each value is masked with 0xFF, so byte -56 becomes 200.
        this.x1                 = (short) (x1 & 0xFF);
        this.y1                 = (short) (y1 & 0xFF);
        this.x2                 = (short) (x2 & 0xFF);
        this.y2                 = (short) (y2 & 0xFF);
        this.pixels             = (short) (pixels & 0xFF);
        this.confidence         = (short) (confidence & 0xFF);
        this.mx                 = (short) (mx & 0xFF);
        this.my                 = (short) (my & 0xFF);
        this.panServoPosition   = (short) (panServoPosition & 0xFF);
        this.tiltServoPosition  = (short) (tiltServoPosition & 0xFF);
    }

    public String toString()
    {
        // mx and my come first here, ahead of x1 through y2, then pixels, confidence and the two
        // servo positions.
        return type + " " + mx + ' ' + my + ' ' + x1 + ' ' + y1 + ' ' + x2 + ' ' + y2 + ' ' +
               pixels + ' ' + confidence + ' ' + panServoPosition + ' ' + tiltServoPosition;
    }
}
