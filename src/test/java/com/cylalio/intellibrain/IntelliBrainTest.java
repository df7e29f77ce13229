/*
 * Checks each IntelliBrain device against the bits of Board.memory and the Board device fields,
 * starting from the default model 2. It covers port limits, the LCD, buttons and LEDs, analog and
 * digital ports, pulses, motors, servos, the encoder, buzzer, IR, serial ports, I2C and both
 * EEPROMs, with assertMultiByteAccess shared by the two EEPROM tests.
 */
package com.cylalio.intellibrain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cylalio.io.EEPROM;
import com.cylalio.io.I2CMaster;
import com.cylalio.io.LED;
import com.cylalio.robotics.Motor2;
import controller.Board;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;
import org.junit.Test;

/** The IntelliBrain 2, the stand-in's default board. */
public class IntelliBrainTest {
    /**
     * Tests one bit of the byte at the address; the shift binds before &, so the mask holds a
     * single bit.
     */
    static boolean bit(int address, int bit) {
        return (Board.memory[address] & 1 << bit) != 0;
    }

    @Test
    public void modelTwoHasThirteenDigitalPortsTwoMotorsFourUserLedsAndNoBatteryInput() {
        // Model 2 offers digital ports 1 to 13, motors 1 and 2, user LEDs 1 to 4 and analog inputs
        // below 8, and has no battery input.
        assertTrue(IntelliBrain.getDigitalIO(13) != null);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IntelliBrain.getDigitalIO(14));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IntelliBrain.getMotor(3));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IntelliBrain.getUserLed(5));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IntelliBrain.getAnalogInput(8));
        assertThrows(UnsupportedOperationException.class, IntelliBrain::getBatteryInput);
    }

    @Test
    public void lcdPrintsPaddedLines() {
        // "line two" is 8 characters, padded with 8 spaces to fill the 16-column row.
        IntelliBrain.getLcdDisplay().print(1, "line two");
        assertEquals("line two        ", new String(Board.lcd[1]));
    }

    @Test
    public void buttonsAndTheirStatusAndFaultLeds() {
        // Board.buttons[0] is the start button; the stop button stays unpressed.
        Board.buttons[0] = true;
        assertTrue(IntelliBrain.getStartButton().isPressed());
        assertFalse(IntelliBrain.getStopButton().isPressed());

        // Status and fault LEDs are lit while their bit of 0x65 is clear, bit 3 for status and bit
        // 4 for fault.
        LED status = IntelliBrain.getStatusLed();
        status.on();
        assertTrue(status.isOn());
        assertFalse(bit(0x65, 3));
        LED fault = IntelliBrain.getFaultLed();
        assertFalse(fault.isOn());
        fault.toggle();
        assertTrue(fault.isOn());
        assertFalse(bit(0x65, 4));
    }

    @Test
    public void thumbwheelAndAnalogInputsSampleTheirChannels() {
        // Channel 0 is the thumbwheel; readings run from 0 to 1023.
        Board.analog[0] = 700;
        Board.analog[5] = 123;
        assertEquals(700, IntelliBrain.getThumbWheel().sample());
        assertEquals(123, IntelliBrain.getAnalogInput(5).sample());
        assertEquals(1023, IntelliBrain.getAnalogInput(5).getMaximum());
    }

    @Test
    public void digitalOutputsDriveThePortAndInputsReadThePin() {
        // Port 1 is bit 2 of PORTE, with direction at 0x22, the output latch at 0x23 and the pin
        // level at 0x21; as an input, set leaves the latch alone while setPullUp writes it, and
        // isSet follows the pin, not the latch.
        IntelliBrainDigitalIO io = IntelliBrain.getDigitalIO(1); // PORTE pin 2
        io.setDirection(true);
        assertTrue(bit(0x22, 2));
        io.set();
        assertTrue(bit(0x23, 2) && io.isSet());
        io.toggle();
        assertFalse(io.isSet());

        io.setDirection(false);
        assertFalse(bit(0x22, 2));
        io.set();
        assertFalse(bit(0x23, 2));
        io.setPullUp(true);
        assertTrue(bit(0x23, 2));
        assertFalse(io.isSet());
        Board.setInput(0x21, 2, true);
        assertTrue(io.isSet());
    }

    @Test
    public void pulseOutputPassesPortMaskAndDuration() {
        // The pulse passes the latch address 0x23, the mask 0x08 for bit 3 and the duration 500; a
        // negative duration throws IllegalArgumentException.
        IntelliBrainDigitalIO io = IntelliBrain.getDigitalIO(2); // PORTE pin 3
        io.setDirection(true);
        io.pulse(500);
        assertArrayEquals(new int[] {0x23, 0x08, 500}, Board.pulse);
        assertThrows(IllegalArgumentException.class, () -> io.pulse(-1));
    }

    @Test
    public void pulseMeasurementCountsOnlyWhileEnabledOnCapturePins() {
        // Port 3 is capture pin 6: before enabling, the duration reads -1 and the edges 0;
        // afterwards readPulseDuration() gives the high time 250 and readPulseDuration(false) the
        // low time 750. Making it an output ends measurement and forbids enabling it, and port 1
        // cannot measure at all.
        IntelliBrainDigitalIO capture = IntelliBrain.getDigitalIO(3); // PORTE pin 6
        Board.pulseHigh[6] = 250;
        Board.pulseLow[6] = 750;
        Board.edges[6] = 4;
        assertEquals(-1, capture.readPulseDuration());
        assertEquals(0, capture.readEdgeCount());
        capture.enablePulseMeasurement(true);
        assertEquals(250, capture.readPulseDuration());
        assertEquals(750, capture.readPulseDuration(false));
        assertEquals(4, capture.readEdgeCount());

        capture.setDirection(true);
        assertEquals(-1, capture.readPulseDuration());
        assertThrows(UnsupportedOperationException.class, () -> capture.enablePulseMeasurement(true));
        assertThrows(UnsupportedOperationException.class,
                     () -> IntelliBrain.getDigitalIO(1).enablePulseMeasurement(true));
    }

    @Test
    public void motorsClampBrakeAndStop() {
        // Motor 2 is Board.motor[1]: setPower clamps to -16..16, setPower2 to -64..64 so 100
        // becomes 64, brake writes -128 and stop writes 0.
        Motor2 motor = IntelliBrain.getMotor(2);
        motor.setPower(20);
        assertEquals(16, Board.motor[1]);
        motor.setPower(-30);
        assertEquals(-16, Board.motor[1]);
        motor.setPower2(100);
        assertEquals(64, Board.motor[1]);
        motor.setPower2(-100);
        assertEquals(-64, Board.motor[1]);
        motor.brake();
        assertEquals(-128, Board.motor[1]);
        motor.stop();
        assertEquals(0, Board.motor[1]);
    }

    @Test
    public void servosTakePositionsAndTurnOff() {
        // Servo 2 is Board.servo[1]; positions are stored as given, and off writes -1.
        IntelliBrain.getServo(2).setPosition(300);
        assertEquals(300, Board.servo[1]);
        IntelliBrain.getServo(2).off();
        assertEquals(-1, Board.servo[1]);
    }

    @Test
    public void shaftEncoderStartsOnTwoInputPortsAndReportsCountsAndRate() {
        // Encoder 1 is Board index 0; initialize enables it and turns port 4 back into an input,
        // clearing bit 4 of 0x22 even though the test had made it an output.
        IntelliBrainDigitalIO a = IntelliBrain.getDigitalIO(4);
        a.setDirection(true);
        IntelliBrainShaftEncoder encoder = IntelliBrain.getShaftEncoder(1);
        encoder.initialize(a, IntelliBrain.getDigitalIO(5));
        assertTrue(Board.encoderEnabled[0]);
        assertFalse(bit(0x22, 4));
        Board.encoderCounts[0] = 42;
        Board.encoderRate[0] = -7;
        assertEquals(42, encoder.getCounts());
        assertEquals(-7, encoder.getRate());
    }

    @Test
    public void buzzerPlaysThenFallsSilent() {
        // Each sound logs its frequency and then 0: play(1000, 10) logs 1000, beep 440 and click
        // 200.
        Board.changes.clear();
        IntelliBrain.getBuzzer().play(1000, 10);
        IntelliBrain.getBuzzer().beep();
        IntelliBrain.getBuzzer().click();
        assertEquals("[buzzer Hz: 1000, buzzer Hz: 0, buzzer Hz: 440, buzzer Hz: 0, buzzer Hz: 200, buzzer Hz: 0]",
                     Board.changes.toString());
    }

    @Test
    public void userAndIrLedsSwitch() {
        // User LED 4 is Board.userLed[3], and the IR LED is Board.irLed; toggling the IR LED from
        // off turns it on.
        LED led = IntelliBrain.getUserLed(4);
        led.on();
        assertTrue(Board.userLed[3] && led.isOn());
        led.toggle();
        assertFalse(Board.userLed[3] || led.isOn());

        LED ir = IntelliBrain.getIrLed();
        ir.toggle();
        assertTrue(Board.irLed && ir.isOn());
        ir.off();
        assertFalse(Board.irLed);
    }

    @Test
    public void irReceiverReadsQueuedCodes() {
        // initialize puts its sixth argument into irSettings[5]; read returns one queued code,
        // then -1, and isReceiving is true until bit 4 of 0x30 is set.
        IntelliBrainIrReceiver receiver = IntelliBrain.getIrReceiver();
        receiver.initialize(1, 2, 3, 4, 5, 6, true, false);
        assertEquals(6, Board.irSettings[5]);
        Board.receiveIr(0x55);
        assertEquals(0x55, receiver.read());
        assertEquals(-1, receiver.read());
        assertTrue(receiver.isReceiving());
        Board.setInput(0x30, 4, true);
        assertFalse(receiver.isReceiving());
    }

    @Test(timeout = 5000)
    public void serialPortsCheckParametersAndCarryBytesBothWays() throws Exception {
        // COM2 opens at 9600 baud, 8 data bits, 1 stop bit and no parity, and 9 data bits throw.
        // Written bytes, 0xff among them, build up in Board.com[1].sent; received bytes come back
        // through available and read, with 0x80 read as 128, and COM1 sends nothing.
        SerialPort com2 = IntelliBrain.getCom2();
        assertEquals("COM2", com2.getName());
        assertArrayEquals(new int[] {9600, 8, 1, 0}, Board.com[1].params);
        try {
            com2.setSerialPortParams(38400, 9, 1, 0);
            fail();
        } catch (UnsupportedCommOperationException expected) {
        }
        com2.setSerialPortParams(38400, 7, 2, 1);
        assertArrayEquals(new int[] {38400, 7, 2, 1}, Board.com[1].params);

        OutputStream out = com2.getOutputStream();
        out.write("AT\r".getBytes());
        out.write(0xff);
        assertArrayEquals(new byte[] {'A', 'T', '\r', (byte) 0xff}, Board.com[1].sent.toByteArray());
        Board.com[1].receive(new byte[] {'o', 'k', (byte) 0x80});
        InputStream in = com2.getInputStream();
        assertEquals(3, in.available());
        byte[] two = new byte[2];
        assertEquals(2, in.read(two));
        assertEquals("ok", new String(two));
        assertEquals(0x80, in.read());
        // A read into a larger buffer, as a buffered reader makes, returns the bytes that came.
        Board.com[1].receive(new byte[] {'h', 'i'});
        assertEquals(2, in.read(new byte[64], 0, 64));
        assertEquals(0, Board.com[0].sent.size());
    }

    @Test
    public void i2cTransfersToAPeerAndReportsAMissingOne() throws Exception {
        // The I2C master runs at 100000 Hz; the handler mapped to 0x40 sees the written bytes and
        // fills the read buffer, while a transfer to unmapped 0x42 throws IOException with the
        // message "I2C Code:  20".
        I2CMaster i2c = IntelliBrain.getI2CMaster();
        assertEquals(100000, Board.i2cFrequency);
        byte[][] written = new byte[1][];
        Board.i2c.put(0x40, (write, read) -> {
            written[0] = write;
            read[0] = 0x3c;
        });
        byte[] read = new byte[1];
        i2c.transfer(0x40, new byte[] {7}, read);
        assertArrayEquals(new byte[] {7}, written[0]);
        assertEquals(0x3c, read[0]);
        try {
            i2c.transfer(0x42, new byte[] {7}, read);
            fail();
        } catch (IOException e) {
            assertEquals("I2C Code:  20", e.getMessage());
        }
    }

    /**
     * Multi-byte values are big-endian: the int 0x12345678 at 10 reads back as the short 0x1234
     * from the same address. The array write copies 2 bytes from offset 1, namely 8 and 7, and the
     * third byte read, never written here, is 0xff.
     */
    static void assertMultiByteAccess(EEPROM eeprom) throws IOException {
        eeprom.write(10, 0x12345678);
        assertEquals(0x12345678, eeprom.readInt(10));
        assertEquals(0x1234, eeprom.readShort(10));
        eeprom.write(20, (short) -2);
        assertEquals(-2, eeprom.readShort(20));
        eeprom.write(30, (byte) 0x80);
        assertEquals((byte) 0x80, eeprom.readByte(30));
        eeprom.write(40, new byte[] {9, 8, 7, 6}, 1, 2);
        byte[] buffer = new byte[3];
        eeprom.read(40, buffer);
        assertArrayEquals(new byte[] {8, 7, (byte) 0xff}, buffer);
    }

    @Test
    public void cpuEepromStoresBytesShortsIntsAndArrays() throws Exception {
        // The CPU EEPROM holds 4000 bytes; byte 10 holds 0x12, the high byte of the int.
        EEPROM eeprom = IntelliBrain.getCpuEEPROM();
        assertEquals(4000, eeprom.size());
        assertMultiByteAccess(eeprom);
        assertEquals(0x12, Board.eeprom[10]);
    }

    @Test
    public void expansionEepromIsTheI2cDeviceAtA0() throws Exception {
        // The expansion EEPROM holds 0x10000 bytes; byte 13 holds 0x78, the low byte of the int
        // written at 10.
        EEPROM eeprom = IntelliBrain.getExpansionEEPROM();
        assertEquals(0x10000, eeprom.size());
        assertMultiByteAccess(eeprom);
        assertEquals(0x78, Board.i2cEeprom[13]);
    }
}
