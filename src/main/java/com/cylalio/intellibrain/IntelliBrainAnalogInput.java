package com.cylalio.intellibrain;

import com.cylalio.robotics.AnalogInput;
import com.cylalio.vm.VM;

/**
 * Implements class for an IntelliBrain analog input port
 */
public class IntelliBrainAnalogInput extends IntelliBrainPinPort implements AnalogInput {
    private static final int ADCSRA = 0x26;              // A to D control and status register
    private static final int ADMUX = 0x27;               // A to D input multiplexer
    private static final int ADC = 0x24;                // A to D data register

    private static final byte AD_ENABLE = (byte) 0x87;     // Enable A to D
    private static final byte ADSC_BIT = 6;                // bit in ADCSRA indicating conversion in progress
    /**
     * Assigning this static field runs enableAToD once when the class loads, so the converter is
     * enabled before any sample.
     */
    private static boolean mAToDEnabled = enableAToD();

    IntelliBrainAnalogInput(IntelliBrainPinPortData pinPortData) {
        super(pinPortData);
    }

    private static boolean enableAToD() {
        VM.writeByte(ADCSRA, AD_ENABLE);
        return true;
    }

    /**
     * Static and synchronized because every input shares one multiplexer and data register; the
     * select, start and read must not interleave.
     */
    static synchronized int sample(byte pinNumber) {
        VM.writeByte(ADMUX, (byte)(0x40 + pinNumber));
        VM.setBit(ADCSRA, ADSC_BIT);
        // Yields while the conversion bit stays set; there is no timeout.
        do {
            Thread.yield();
        } while(VM.isSet(ADCSRA, ADSC_BIT));
        return VM.readShort(ADC);
    }

    /**
     * Sample the analog input port
     * @return the sampled input value (10-bits)
     */
    public int sample() {
        return sample(mPortData.mPinNumber);
    }

    /**
     * Returns the maximum sample value
     * @return the maximum sample value (1023)
     */
    public int getMaximum() {
        return 1023;
    }
    
    public String toString() {
        return Integer.toString(sample());
    }
} // class IntelliBrainAnalogInput
