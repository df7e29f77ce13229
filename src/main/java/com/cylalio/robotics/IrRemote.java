/*
 * Source of integer codes read from an infrared remote control.
 */
package com.cylalio.robotics;

public interface IrRemote {
        public int read ();
}
