/*
 * Drives the IntelliBrain API with Board.model 1 and the expansion board present, covering analog
 * inputs read through the mux, expansion digital ports 11 to 18 and their modulated output, four
 * motors, eight servos, the eight user LEDs and the IR LED on port B.
 */
package com.cylalio.intellibrain;

import static com.cylalio.intellibrain.IntelliBrainTest.bit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylalio.io.LED;
import controller.Board;
import org.junit.BeforeClass;
import org.junit.Test;

/** The original IntelliBrain with its expansion board. */
public class IntelliBrainExpansionTest {
    /**
     * Sets the static board model before the first test of this class reads it.
     */
    @BeforeClass
    public static void modelOneWithExpansion() {
        Board.model = 1;
        Board.expansion = true;
    }

    @Test
    public void expansionAnalogInputsReadThroughTheMux() {
        // Analog 10 reads expansion index 2 and analog 15 index 7, so input n maps to index n - 8,
        // and each read leaves the mux select on that index.
        Board.expansionAnalog[2] = 500;
        Board.expansionAnalog[7] = 900;
        assertEquals(500, IntelliBrain.getAnalogInput(10).sample());
        assertEquals(2, Board.expansionSelect);
        IntelliBrainAnalogInput input15 = IntelliBrain.getAnalogInput(15);
        // The pull-up on input 15 leaves bit 3 of 0x62 clear, while on-board input 9 refuses a
        // pull-up.
        input15.setPullUp(true);
        assertEquals(900, input15.sample());
        assertFalse(bit(0x62, 3));
        assertThrows(UnsupportedOperationException.class, () -> IntelliBrain.getAnalogInput(9).setPullUp(true));
        Board.setInput(0x20, 3, true);
        assertTrue(input15.isSet());
        assertEquals(7, Board.expansionSelect);
    }

    @Test
    public void expansionDigitalPortsElevenToEighteen() {
        IntelliBrainDigitalIO io12 = IntelliBrain.getDigitalIO(12);
        assertTrue(io12 instanceof IntelliBrainExpDigitalIO);
        io12.setDirection(true);
        assertTrue(Board.expansionOutput[1]);
        io12.set();
        assertTrue(bit(0x2100, 1) && io12.isSet());
        io12.setDirection(false);
        assertFalse(Board.expansionOutput[1]);
        assertThrows(UnsupportedOperationException.class, () -> io12.setPullUp(false));
        assertThrows(UnsupportedOperationException.class, () -> io12.enablePulseMeasurement(true));
        assertNull(IntelliBrain.getDigitalIO(19));
    }

    @Test
    public void onlyExpansionPinsSixAndUpModulate() {
        IntelliBrainExpDigitalIO io17 = (IntelliBrainExpDigitalIO) IntelliBrain.getDigitalIO(17);
        io17.setModulatedOutput();
        assertTrue(Board.expansionModulated[6] && bit(0x2100, 6) && io17.isSet());
        assertFalse(Board.expansionOutput[6]);
        io17.setDirection(true);
        assertFalse(Board.expansionModulated[6] || io17.isSet());
        assertThrows(UnsupportedOperationException.class,
                     () -> ((IntelliBrainExpDigitalIO) IntelliBrain.getDigitalIO(16)).setModulatedOutput());
    }

    @Test
    public void fourMotorsAndEightServos() {
        // Motor and servo numbers start at 1, so motor 4 writes Board.motor[3] and servo 8
        // Board.servo[7]; motor 5 throws.
        IntelliBrain.getMotor(4).setPower(5);
        assertEquals(5, Board.motor[3]);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IntelliBrain.getMotor(5));
        IntelliBrain.getServo(8).setPosition(512);
        assertEquals(512, Board.servo[7]);
    }

    @Test
    public void eightUserLedsOnTheExpansionBoard() {
        // User LED 8 and expansion LED 1 are bits 7 and 0 of Board.expansionLeds, giving 0x81, and
        // toggling LED 8 off leaves 0x01.
        LED led8 = IntelliBrain.getUserLed(8);
        led8.on();
        IntelliBrain.getExpansionLed(1).toggle();
        assertEquals(0x81, Board.expansionLeds);
        led8.toggle();
        assertFalse(led8.isOn());
        assertEquals(0x01, Board.expansionLeds);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IntelliBrain.getUserLed(9));
    }

    @Test
    public void irLedIsActiveLowOnPortB7() {
        // The IR LED is on while bit 7 at 0x38 is clear and off while it is set.
        LED ir = IntelliBrain.getExpansionIrLed();
        ir.on();
        assertTrue(ir.isOn());
        assertFalse(bit(0x38, 7));
        ir.toggle();
        assertFalse(ir.isOn());
        assertTrue(bit(0x38, 7));
    }
}
