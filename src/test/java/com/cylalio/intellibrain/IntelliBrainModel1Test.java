/*
 * Drives the IntelliBrain API with Board.model 1 and no expansion board: motors, user LEDs and the
 * IR LED throw UnsupportedOperationException, servos stop at 2, digital ports at 10 and analog
 * inputs below 8, and digital port 3 serves as the battery input.
 */
package com.cylalio.intellibrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cylalio.robotics.DigitalInput;
import controller.Board;
import org.junit.BeforeClass;
import org.junit.Test;

/** The original IntelliBrain, whose VM does not link getModel, without the expansion board. */
public class IntelliBrainModel1Test {
    @BeforeClass
    public static void modelOne() {
        Board.model = 1;
        Board.expansion = false;
    }

    @Test
    public void unlinkedModelIsModelOneWithoutMotorsLedsOrExpansionPorts() {
        assertThrows(UnsupportedOperationException.class, () -> IntelliBrain.getMotor(1));
        assertThrows(UnsupportedOperationException.class, () -> IntelliBrain.getUserLed(1));
        assertThrows(UnsupportedOperationException.class, IntelliBrain::getIrLed);
        IntelliBrain.getServo(2).setPosition(10);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IntelliBrain.getServo(3));
        assertTrue(IntelliBrain.getDigitalIO(10) != null);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IntelliBrain.getDigitalIO(11));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IntelliBrain.getAnalogInput(8));
    }

    @Test
    public void batteryInputIsDigitalPortThreeWithItsPullUp() {
        // getBatteryInput returns the port 3 object itself and makes it an input with its pull-up,
        // so bit 6 of 0x22 clears and bit 6 of 0x23 sets; its level then follows bit 6 of 0x21.
        IntelliBrainDigitalIO port3 = IntelliBrain.getDigitalIO(3);
        port3.setDirection(true);
        DigitalInput battery = IntelliBrain.getBatteryInput();
        assertSame(port3, battery);
        assertFalse(IntelliBrainTest.bit(0x22, 6));
        assertTrue(IntelliBrainTest.bit(0x23, 6));
        assertFalse(battery.isSet());
        Board.setInput(0x21, 6, true);
        assertTrue(battery.isSet());
    }
}
