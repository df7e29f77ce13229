package com.cylalio.io;

/**
 * Abstract class used to represent a speaker.
 */

public abstract class Speaker {
        protected Speaker () { }
        
        /**
         * Plays a sound.
         * 
         * @param frequency     Frequency in Hertz
         * @param duration      Duration in milliseconds
         */
        public abstract void play (int frequency, int duration);
        
        /**
         * Plays a 440Hz tone for 100 milliseconds.
         */
        public void beep ()
        {
                // Subclasses implement only play; beep and click are fixed tones built on it.
                play (440, 100);
        }
        
        /**
         * Plays a low frequency tone for 25 milliseconds.
         */
        public void click ()
        {
                play (200, 25);
        }
}
