// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainDigitalIO.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainDigitalIO {
    private IntelliBrainDigitalIO() { }

    public static void enablePulseMeasurement(int pin, boolean enable) {
        Board.pulseEnabled[pin] = enable;
    }

    /** Pulse inputs count only while measurement is enabled. */
    public static int readPulseDuration(int pin, boolean highPulse) {
        if (!Board.pulseEnabled[pin]) return -1;
        return highPulse ? Board.pulseHigh[pin] : Board.pulseLow[pin];
    }

    public static int readEdgeCount(int pin) {
        return Board.pulseEnabled[pin] ? Board.edges[pin] : 0;
    }

    public static void pulseDigitalOutput(short address, short ddr, byte mask, short duration, boolean wait) {
        Board.pulse[0] = address;
        Board.pulse[1] = mask & 0xff;
        Board.pulse[2] = duration;
        Board.change("pulse port " + Integer.toHexString(address) + " mask " + Integer.toHexString(mask & 0xff),
                     duration + " us");
    }
}
