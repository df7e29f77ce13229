// Controller stand-in (not part of the library): a plain model of the IntelliBrain or Handy Board
// behind the natives. Its state is public: callers set the inputs and read the outputs.
package controller;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prints to the process's own standard output, never to System.out, which the program redirects
 * into the debug console: debug text, each LCD line as it is redrawn, and one line per change of
 * an output.
 */
public final class Board {
    public static final PrintStream out =
        new PrintStream(new FileOutputStream(FileDescriptor.out), true);

    /** VM memory; pin levels are bytes here that a caller sets. */
    public static final byte[] memory = new byte[0x10000];
    /** Text that reached the debug console, and each message as it was sent. */
    public static final StringBuilder debug = new StringBuilder();
    public static final List<byte[]> messages = Collections.synchronizedList(new ArrayList<>());
    public static final char[][] lcd = new char[2][16];
    /** One entry per change of an output, as printed. */
    public static final List<String> changes = Collections.synchronizedList(new ArrayList<>());

    /** IntelliBrain model (1 or 2) and expansion board, read when the program starts. */
    public static volatile int model = 2;
    public static volatile boolean expansion;
    public static volatile boolean terminateOnStop;
    /** Start and stop buttons, pressed or not (pressStart and pressStop also set the Handy Board's pins). */
    public static final boolean[] buttons = new boolean[2];

    /** IntelliBrain thumbwheel (0) and analog 1-7, or Handy Board analog 0-7. */
    public static final int[] analog = new int[8];
    /** Expansion analog inputs: IntelliBrain 8-15 as 0-7, Handy Board 0x10-0x1f as 0-15. */
    public static final int[] expansionAnalog = new int[16];
    /** The expansion input selected, -1 before any selection. */
    public static volatile int expansionSelect = -1;

    /** Last power of each motor; last position of each servo, -1 off. */
    public static final int[] motor = new int[4];
    public static final int[] servo = {-1, -1, -1, -1, -1, -1, -1, -1};
    public static final int[] encoderCounts = new int[4];
    public static final int[] encoderRate = new int[4];
    public static final boolean[] encoderEnabled = new boolean[4];
    /** IntelliBrain buzzer frequency in Hz, or Handy Board speaker period in microseconds; 0 is silent. */
    public static volatile int buzzer;
    public static final boolean[] userLed = new boolean[4];
    public static volatile int expansionLeds;
    public static volatile boolean irLed;

    /** Pulse inputs by pin: measurement enabled, high and low pulse durations, edges counted. */
    public static final boolean[] pulseEnabled = new boolean[18];
    public static final int[] pulseHigh = new int[18];
    public static final int[] pulseLow = new int[18];
    public static final int[] edges = new int[18];
    /** Last pulse output: IntelliBrain port address, mask and microseconds, or Handy Board output and count. */
    public static final int[] pulse = new int[3];
    /** Expansion digital I/O 0-7: output direction and modulation. */
    public static final boolean[] expansionOutput = new boolean[8];
    public static final boolean[] expansionModulated = new boolean[8];
    /** Handy Board digital outputs 0-9 and board type. */
    public static final boolean[] digitalOutput = new boolean[10];
    public static volatile int boardType;

    /** IR codes waiting for the program to read, and the receiver's initialize arguments. */
    public static final ArrayDeque<Integer> irCodes = new ArrayDeque<>();
    public static final int[] irSettings = new int[8];

    public static final SerialLine[] com = {new SerialLine("COM1"), new SerialLine("COM2")};

    /** I2C peers by address; a 64 KiB EEPROM sits at 0xa0. */
    public static final Map<Integer, I2CPeer> i2c = new ConcurrentHashMap<>();
    public static final byte[] i2cEeprom = new byte[0x10000];
    public static volatile int i2cFrequency;
    /** Result of the last transfer: 0, or 0x20 when no peer answered. */
    public static volatile int i2cResult;
    public static final byte[] eeprom = new byte[4000];

    private static final StringBuilder sDebugLine = new StringBuilder();

    static {
        Arrays.fill(eeprom, (byte) 0xff);
        Arrays.fill(i2cEeprom, (byte) 0xff);
        for (char[] line : lcd) Arrays.fill(line, ' ');
        i2c.put(0xa0, (write, read) -> {
            int address = (write[0] & 0xff) << 8 | write[1] & 0xff;
            for (int i = 2; i < write.length; i++) i2cEeprom[address++ & 0xffff] = write[i];
            if (read != null)
                for (int i = 0; i < read.length; i++) read[i] = i2cEeprom[address++ & 0xffff];
        });
        // Status and fault LEDs off (active low); Handy Board inputs open and buttons up.
        memory[0x65] = 0x18;
        memory[0x7000] = (byte) 0xff;
        memory[0x1000] = (byte) 0xff;
    }

    private Board() { }

    /** Writes memory as the program does, running the A/D converter a write starts. */
    public static synchronized void write(int address, int value) {
        address &= 0xffff;
        int old = memory[address] & 0xff;
        memory[address] = (byte) value;
        value &= 0xff;
        if (address == 0x26 && (value & 0x40) != 0) {
            // IntelliBrain: ADSC converts the ADMUX channel; pin 3 carries the expansion mux.
            int channel = memory[0x27] & 7;
            int sample = channel == 3 && expansionSelect >= 0 ? expansionAnalog[expansionSelect & 7]
                                                              : analog[channel];
            memory[0x24] = (byte) sample;
            memory[0x25] = (byte) (sample >> 8);
            memory[0x26] &= ~0x40;
        } else if (address == 0x1030) {
            // Handy Board: converts the group of four channels; with a selection, 0 and 1 read
            // the expansion inputs.
            int group = value & 4;
            for (int i = 0; i < 4; i++) {
                int channel = group + i;
                int sample = channel < 2 && expansionSelect >= 0
                    ? expansionAnalog[channel * 8 + (expansionSelect & 7)] : analog[channel];
                memory[0x1031 + i] = (byte) sample;
            }
            memory[0x1030] = (byte) (value | 0x80);
        } else if (isOutputPort(address) && old != value) {
            change("port " + Integer.toHexString(address), Integer.toBinaryString(value | 0x100).substring(1));
        }
    }

    private static boolean isOutputPort(int address) {
        return address == 0x23 || address == 0x32 || address == 0x38 || address == 0x62
            || address == 0x65 || address == 0x2100 || address == 0x1026;
    }

    /** Takes a debug console message: byte 0 the length counting the type byte, byte 1 the type. */
    public static synchronized void message(byte[] buffer) {
        int length = buffer[0] & 0xff;
        messages.add(Arrays.copyOf(buffer, length + 1));
        for (int i = 2; i <= length; i++) {
            char c = (char) (buffer[i] & 0xff);
            debug.append(c);
            if (c == '\n') {
                out.println(sDebugLine);
                sDebugLine.setLength(0);
            } else {
                sDebugLine.append(c);
            }
        }
    }

    /** Stores an LCD character; the line is printed when its last column is drawn. */
    public static synchronized void lcd(int line, int column, byte character) {
        lcd[line][column] = (char) (character & 0xff);
        if (column == lcd[line].length - 1) out.println("LCD " + line + " [" + new String(lcd[line]) + "]");
    }

    /** Records and prints a change of an output. */
    public static void change(String output, Object value) {
        String line = output + ": " + value;
        changes.add(line);
        out.println(line);
    }

    /** Records a new value of an output when it differs, and returns it. */
    public static int change(String output, int old, int value) {
        if (old != value) change(output, value);
        return value;
    }

    public static boolean change(String output, boolean old, boolean value) {
        if (old != value) change(output, value ? "on" : "off");
        return value;
    }

    public static void pressStart(boolean pressed) {
        buttons[0] = pressed;
        setInput(0x7000, 7, !pressed);
    }

    /** While terminate on stop is on, a press ends the program, as on the controller. */
    public static void pressStop(boolean pressed) {
        buttons[1] = pressed;
        setInput(0x7000, 6, !pressed);
        if (pressed && terminateOnStop) {
            change("stop", "program terminated");
            System.exit(0);
        }
    }

    /** Sets or clears an input pin's bit in memory. */
    public static synchronized void setInput(int address, int bit, boolean high) {
        if (high) memory[address] |= 1 << bit;
        else memory[address] &= ~(1 << bit);
    }

    /** Queues a code for the IR receiver. */
    public static void receiveIr(int code) {
        synchronized (irCodes) { irCodes.add(code); }
    }

    public static int readIr() {
        synchronized (irCodes) { return irCodes.isEmpty() ? -1 : irCodes.remove(); }
    }

    /** Sends write to the peer at address, which fills read; without a peer the result is 0x20. */
    public static void transfer(int address, byte[] write, byte[] read) {
        I2CPeer peer = i2c.get(address);
        if (peer == null) {
            i2cResult = 0x20;
            return;
        }
        peer.transfer(write == null ? new byte[0] : write, read);
        i2cResult = 0;
    }
}
