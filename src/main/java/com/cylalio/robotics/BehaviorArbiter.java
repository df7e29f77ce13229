/*
 * Runs a priority arbiter on its own thread. Each period it polls the behaviors in array order and
 * gives control to the first one whose poll returns true, then polls all the others after it as
 * well. setActive is called only when the winner changes, with the old winner deactivated before
 * the new one is activated. An optional LED toggles each cycle as a heartbeat. The loop runs until
 * a throwable escapes, which is printed and ends the thread.
 */
package com.cylalio.robotics;

import com.cylalio.io.LED;

public class BehaviorArbiter extends Thread {
        private LED mLED;
        private Behavior[] mBehaviors;
        private int mPeriod;

        public BehaviorArbiter (Behavior[] behaviors, int period)
        {
                this (behaviors, null, period);
        }
        
        public BehaviorArbiter (Behavior[] behaviors, int period, DigitalOutput led)
        {
                mBehaviors = behaviors;
                mPeriod = period;
                
                // A raw output is wrapped as an active-high LED.
                if (led != null)
                        mLED = new BasicLED (led, false);
                else
                        mLED = null;
        }

        public BehaviorArbiter (Behavior[] behaviors, LED led, int period)
        {
                mBehaviors = behaviors;
                mLED = led;
                mPeriod = period;
        }

        public void run ()
        {
                try  {
                        // A value of -1 means no behavior has been activated yet.
                        int activeBehavior = -1;
                        long nextActuation = System.currentTimeMillis () + mPeriod;
                
                        do {
                                if (mLED != null)
                                        mLED.toggle ();
                                
                                int j = 0;
                                // Lower indices take priority: if the polls at indices 0, 1 and 2
                                // return false, true and true, index 1 wins. If no poll returns
                                // true, the previous winner stays active and gets no
                                // setActive(false).
                                while (j < mBehaviors.length)
                                {
                                        if (mBehaviors[j].poll ())
                                        {
                                                if (j != activeBehavior)
                                                {
                                                        if (activeBehavior >= 0)
                                                                mBehaviors[activeBehavior].setActive (false);
                                                        activeBehavior = j;
                                                        mBehaviors[activeBehavior].setActive (true);
                                                }
                                                break;
                                        }
                                        ++j;
                                }
                                // Steps past the winner, which has already been polled. If nothing
                                // won, j is already at the end, so no further polls run.
                                ++j;
                                while (j < mBehaviors.length)
                                        mBehaviors[j++].poll ();
                                
                                long now = System.currentTimeMillis ();
                                long sleepTime = nextActuation - now;
                                // Keeps a fixed schedule. With a 50 ms period and 20 ms of work,
                                // it sleeps 30 ms and moves the deadline one period ahead. If the
                                // work overran, the schedule restarts from now instead of catching
                                // up.
                                if (sleepTime > 0)
                                {
                                        nextActuation += mPeriod;
                                        Thread.sleep (sleepTime);
                                }
                                else
                                {
                                        nextActuation = now + mPeriod;
                                }
                        } while (true);
                } catch (Throwable ex) {
                        ex.printStackTrace ();
                }
        }
}
