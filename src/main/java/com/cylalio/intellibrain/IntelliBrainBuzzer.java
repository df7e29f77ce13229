package com.cylalio.intellibrain;

import com.cylalio.io.Speaker;

/**
 * Implements a <code>Speaker</code> object for the IntelliBrain buzzer.
 */
class IntelliBrainBuzzer extends Speaker {
    private static native void setSpeakerFrequency(int frequency);
    /**
     * Play the buzzer at the requested frequency and duration.
     * @param frequency Frequency of the tone to play in Hz
     * @param duration Duration the tone should play in ms
     */
    public synchronized void play(int frequency, int duration) {
        setSpeakerFrequency(frequency);
        try {
            Thread.sleep(duration);
        } catch(InterruptedException e) {
        }
        // Frequency 0 silences the buzzer; this still runs if the sleep is interrupted, which only
        // shortens the tone.
        setSpeakerFrequency(0);
    }
}
