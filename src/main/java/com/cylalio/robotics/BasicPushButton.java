package com.cylalio.robotics;

/**
 * Base class that represents a normally open push button
 */

public class BasicPushButton implements PushButton {
        private DigitalInput mInput;
        
        /**
         * Creates an instance of the class.
         * 
         * @param input DigitalInput instance connected to the push button
         */
        public BasicPushButton (DigitalInput input)
        {
                mInput = input;
        }
        
        /**
         * @return true if button is currently pressed, false otherwise.
         */
        public boolean isPressed ()
        {
                // Pressed reads as an unset input.
                return mInput.isSet () == false;
        }
        
        /**
         * Waits until the button is pressed. This method should be
         * overriden if necessary to perform any button de-bounce required.
         */
        public void waitPressed ()
        {
                // Sleeps before the first check, so this returns after at least 100 ms even if
                // already pressed. The 100 ms poll is the only debounce, and an interrupt just
                // ends one sleep early.
                do {
                        try { Thread.sleep (100); } catch (InterruptedException ex) { };
                } while (mInput.isSet ());
        }
        
        /**
         * Waits until the button is released. This method should be
         * overridden if necessary to perform any button de-bounce required.
         */
        public void waitReleased ()
        {
                // Mirrors waitPressed: waits at least 100 ms, until the input reads set again.
                do {
                        try { Thread.sleep (100); } catch (InterruptedException ex) { };
                } while (!mInput.isSet ());
        }
}
