/*
 * Background thread that repeatedly picks one of several screens from an analog input and redraws
 * it on the display. The thread starts at the end of the constructor, and each cycle maps the
 * input sample to a screen index, updates that screen, then sleeps for the period in milliseconds.
 */
package com.cylalio.ui;

import com.cylalio.io.Display;
import com.cylalio.robotics.AnalogInput;

public class ScreenManager extends Thread {
    private Display mDisplay;
    private Screen[] mScreens;
    private AnalogInput mUserInput;
    private int mPeriod;

    public ScreenManager(Display display, Screen[] screens,
                         AnalogInput input, int priority, int period) {
        mDisplay = display;
        mScreens = screens;
        mUserInput = input;
        mPeriod = period;
        setPriority(priority);
        // Started last, so run sees every field already assigned.
        start();
    }

    public void run() {
        try {
            int maxInputPlusOne = mUserInput.getMaximum() + 1;
            while (true) {
                try {
                    // Scales the sample into 0..length-1; e.g. maximum 1023 and 4 screens: sample
                    // 1023 gives 1023*4/1024 = 3, sample 255 gives 0.
                    int i = mUserInput.sample() * mScreens.length
                                      / maxInputPlusOne;
                    mScreens[i].update(mDisplay);
                }
                catch (Exception ex) { ex.printStackTrace(); }
                // An interrupt during the sleep goes to the outer catch and ends the thread.
                Thread.sleep(mPeriod);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
