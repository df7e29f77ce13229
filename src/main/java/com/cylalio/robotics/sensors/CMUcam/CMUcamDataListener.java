/*
 * Receives frames, called from CMUcamBase's listener thread.
 */
package com.cylalio.robotics.sensors.CMUcam;

public interface CMUcamDataListener
{
    void cmuCamDataEvent(CMUcamData data);
}
