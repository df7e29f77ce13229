// Controller stand-in (not part of the library): the natives of com.cylalio.handyboard.HandyBoard.
package controller.handyboard;

import controller.Board;

/**
 * Stores each call's arguments in Board's public fields, where a caller reads them, and answers
 * reads from fields that a caller sets. Motor power, speaker period, servo and digital output
 * calls go through Board.change, which records and prints a line only when the value differs.
 */
public final class HandyBoard {
    private HandyBoard() { }

    public static void setBoardTypeNative(byte boardType) { Board.boardType = boardType; }

    public static void setExpAnalogSelect(int port) { Board.expansionSelect = port; }

    public static void setTerminateOnStop(boolean enable) { Board.terminateOnStop = enable; }

    /** Display.print passes the line first, then the column. */
    public static boolean printChar(int line, int column, byte character) {
        Board.lcd(line, column, character);
        return true;
    }

    /** Period in microseconds; 0 is silent. */
    public static void setSpeakerPeriod(int uSeconds) {
        Board.buzzer = Board.change("speaker period us", Board.buzzer, uSeconds);
    }

    public static void setMotorPower(byte[] powers) {
        for (int i = 0; i < powers.length; i++)
            Board.motor[i] = Board.change("motor " + i + " power", Board.motor[i], powers[i]);
    }

    public static void enableEncoder(int channel) { Board.encoderEnabled[channel] = true; }

    public static int getEncoderCounts(int channel) { return Board.encoderCounts[channel]; }

    public static int getEncoderRate(int channel) { return Board.encoderRate[channel]; }

    public static void setDigitalOutput(int channel) { output(channel, true); }

    public static void clearDigitalOutput(int channel) { output(channel, false); }

    public static void toggleDigitalOutput(int channel) { output(channel, !Board.digitalOutput[channel]); }

    private static void output(int channel, boolean on) {
        Board.digitalOutput[channel] = Board.change("digital output " + channel, Board.digitalOutput[channel], on);
    }

    public static void pulseDigitalOutput(int channel, int centiSeconds500) {
        Board.pulse[0] = channel;
        Board.pulse[2] = centiSeconds500;
        Board.change("pulse digital output " + channel, centiSeconds500);
    }

    public static boolean isDigitalOutputSet(int channel) { return Board.digitalOutput[channel]; }

    public static void enablePulseMeasurement(int channel, boolean continuous) {
        Board.pulseEnabled[channel] = continuous;
    }

    /** Pulse inputs count only while measurement is enabled. */
    public static int readPulseDuration(int channel, boolean implicitGet) {
        return Board.pulseEnabled[channel] ? Board.pulseHigh[channel] : -1;
    }

    public static int readEdgeCount(int channel) {
        return Board.pulseEnabled[channel] ? Board.edges[channel] : 0;
    }

    public static void setServoPosition(int channel, int position) {
        Board.servo[channel] = Board.change("servo " + channel, Board.servo[channel], position);
    }

    public static void irRxInitialize(int rxPin, int timer, int startBit, int bitTime, int endBit,
                                      int timeData, boolean calibrateTimings, boolean inverseData) {
        int[] settings = {rxPin, timer, startBit, bitTime, endBit, timeData, calibrateTimings ? 1 : 0, inverseData ? 1 : 0};
        System.arraycopy(settings, 0, Board.irSettings, 0, settings.length);
    }

    public static int irRead() { return Board.readIr(); }
}
