/*
 * Sets board inputs and reads pin outputs to check that a push button reads as pressed on a low
 * input and that an LED's on state follows its polarity.
 */
package com.cylalio.robotics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylalio.intellibrain.IntelliBrain;
import com.cylalio.intellibrain.IntelliBrainDigitalIO;
import controller.Board;
import org.junit.Test;

public class BasicPushButtonAndLedTest {
    @Test
    public void pushButtonIsPressedWhenItsInputReadsLow() {
        Board.setInput(0x21, 3, true); // digital 2 is PORTE pin 3
        PushButton button = new BasicPushButton(IntelliBrain.getDigitalIO(2));
        // A high input reads as not pressed.
        assertFalse(button.isPressed());
        Board.setInput(0x21, 3, false);
        assertTrue(button.isPressed());
        // The input is already low, so waitPressed must return at once or the test hangs.
        button.waitPressed();
    }

    @Test
    public void ledFollowsItsPolarity() {
        IntelliBrainDigitalIO pin = IntelliBrain.getDigitalIO(1);
        pin.setDirection(true);
        // With true, on drives the pin low and off drives it high.
        BasicLED activeLow = new BasicLED(pin, true);
        activeLow.on();
        assertTrue(activeLow.isOn() && !pin.isSet());
        activeLow.toggle();
        assertFalse(activeLow.isOn());
        assertTrue(pin.isSet());

        // The same pin is used again, now driven high for on.
        BasicLED activeHigh = new BasicLED(pin, false);
        activeHigh.off();
        assertFalse(activeHigh.isOn() || pin.isSet());
        activeHigh.on();
        assertTrue(activeHigh.isOn() && pin.isSet());
    }
}
