/*
 * Runs a BehaviorArbiter on its own thread over three recording behaviors and checks the order of
 * polls, activations and LED states across three cycles. In this run each cycle polls the
 * behaviors in array order. The first behavior to return true is made active as soon as it
 * answers, after the previous winner is made inactive, while later ones are still polled. The LED
 * state, read at the start of the last behavior's poll, alternates from cycle to cycle.
 */
package com.cylalio.robotics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalio.intellibrain.IntelliBrain;
import com.cylalio.intellibrain.IntelliBrainDigitalIO;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class BehaviorArbiterTest {
    private final List<String> mEvents = new ArrayList<>();
    private final CountDownLatch mDone = new CountDownLatch(1);

    /**
     * Events after the latch opens are dropped, since the arbiter keeps cycling while the test
     * compares the list.
     */
    private void record(String event) {
        if (mDone.getCount() > 0) mEvents.add(event);
    }

    private class Recorder implements Behavior {
        final int mId;
        boolean mWants;

        Recorder(int id, boolean wants) {
            mId = id;
            mWants = wants;
        }

        public boolean poll() {
            record(mId + " poll");
            return mWants;
        }

        public void setActive(boolean active) {
            record(mId + (active ? " active" : " inactive"));
        }
    }

    @Test
    public void firstAskingBehaviorWinsLaterOnesArePolledAndTheLedBeats() throws Exception {
        IntelliBrainDigitalIO led = IntelliBrain.getDigitalIO(1);
        led.setDirection(true);
        Recorder first = new Recorder(0, false);
        Recorder last = new Recorder(2, true) {
            int mCycle;

            public boolean poll() {
                record(led.isSet() ? "led on" : "led off");
                boolean wants = super.poll();
                // From the end of the second cycle behavior 0 asks for control, so in the third
                // cycle it takes over from behavior 1.
                if (++mCycle == 2) first.mWants = true;
                if (mCycle == 3) mDone.countDown();
                return wants;
            }
        };
        BehaviorArbiter arbiter = new BehaviorArbiter(new Behavior[] {first, new Recorder(1, true), last}, 1, led);
        // The test never stops the arbiter, and as a daemon it does not keep the JVM alive.
        arbiter.setDaemon(true);
        arbiter.start();
        assertTrue(mDone.await(5, TimeUnit.SECONDS));
        assertEquals("[0 poll, 1 poll, 1 active, led on, 2 poll, "
                     + "0 poll, 1 poll, led off, 2 poll, "
                     + "0 poll, 1 inactive, 0 active, 1 poll, led on, 2 poll]",
                     mEvents.toString());
    }
}
