/*
 * Drives a front-panel button that shares its pin with an LED, so one object serves as both
 * PushButton and LED. Button presses and LED writes go through native calls keyed by the id given
 * at construction, while the LED state is read back from the pin's port register.
 */
package com.cylalio.intellibrain;

import com.cylalio.io.LED;
import com.cylalio.robotics.PushButton;
import com.cylalio.vm.VM;

class IntelliBrainButtonLed extends IntelliBrainPinPort implements PushButton, LED {
    private byte mButtonLedId;

    IntelliBrainButtonLed(IntelliBrainPinPortData pinPortData, byte buttonLedId) {
        super(pinPortData);
        mButtonLedId = buttonLedId;
    }

    private static native void setLed(int ledId, boolean on);
    private static native boolean isPressed(int ledId);

    public synchronized boolean isPressed() {
        return isPressed(mButtonLedId);
    }
    
    /**
     * Sleeps before the first check, so it always waits at least 250 ms even if the button is
     * already down. Interrupts are swallowed and there is no timeout.
     */
    public void waitPressed() {
        do {
            try {
                Thread.sleep(250);
            } catch(InterruptedException e) {
            }
        } while (!isPressed());
    }
    
    public void waitReleased() {
        do {
            try {
                Thread.sleep(250);
            } catch(InterruptedException e) {
            }
        } while (isPressed());
    }
    
    public synchronized void on() {
        setLed(mButtonLedId, true);
    }
    
    public synchronized void off() {
        setLed(mButtonLedId, false);
    }
    
    /**
     * Synchronized so the read of isOn and the following write act as one step against this
     * object's other synchronized methods.
     */
    public synchronized void toggle() {
        if (isOn()) {
            off();
        } else {
            on();
        }
    }

    public synchronized boolean isOn() {
        // The LED is active-low: it counts as on when the pin's bit is clear.
        return !VM.isSet(mPortData.mPortAddress, mPortData.mPinNumber);
    }
}
