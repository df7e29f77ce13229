/*
 * Drives the avoid, go-to and stop behaviors against a navigator that only records calls, and
 * checks what poll returns and what each behavior asks of the navigator. Each behavior asks for
 * control from poll while still inactive but sends no command until setActive(true). Once a
 * behavior is disabled, its poll returns false.
 */
package com.cylalio.robotics.behaviors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cylalio.intellibrain.IntelliBrain;
import com.cylalio.robotics.BehaviorEvent;
import com.cylalio.robotics.Localizer;
import com.cylalio.robotics.Navigator;
import com.cylalio.robotics.NavigatorListener;
import com.cylalio.robotics.Pose;
import controller.Board;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class BehaviorsTest {
    /** Records what the behaviors ask of it. */
    static class RecordingNavigator implements Navigator, Localizer {
        /**
         * Each command becomes one string, and the overloads with a flag or a listener record the
         * same text as the plain form.
         */
        final List<String> mCalls = new ArrayList<>();
        /**
         * Kept from moveTo so the test can end the navigation itself.
         */
        NavigatorListener mListener;
        /**
         * getPose hands out this object, so the heading the test sets on it is the one the
         * localizer reports.
         */
        final Pose mPose = new Pose();

        public void moveTo(float x, float y) { mCalls.add("moveTo " + x + " " + y); }
        public void moveTo(float x, float y, boolean isReverse) { mCalls.add("moveTo " + x + " " + y); }
        public void moveTo(float x, float y, NavigatorListener listener) {
            mCalls.add("moveTo " + x + " " + y);
            mListener = listener;
        }
        public void turnTo(float heading) { mCalls.add("turnTo " + heading); }
        public void turnTo(float heading, boolean isBacking) { mCalls.add("turnTo " + heading); }
        public void turnTo(float heading, NavigatorListener listener) { mCalls.add("turnTo " + heading); }
        public void go(float distance) { mCalls.add("go " + distance); }
        public void stop() { mCalls.add("stop"); }

        public Pose getPose() { return mPose; }
        /**
         * The pose setters do nothing, so the heading stays at whatever the test sets.
         */
        public void setPose(Pose newPose) { }
        public void setPose(float x, float y, float heading) { }
        public void setPosition(float x, float y) { }
        public void setHeading(float heading) { }
    }

    @Test
    public void avoidTurnsAwayFromTheStrongerSideAndHoldsTheTurn() throws Exception {
        RecordingNavigator navigator = new RecordingNavigator();
        navigator.mPose.heading = 90;
        AvoidBehavior avoid = new AvoidBehavior(navigator, navigator, IntelliBrain.getAnalogInput(1),
                                                IntelliBrain.getAnalogInput(2), 100, 30, 100, true);
        // Input 1 reads above the threshold, so poll wants control, but the inactive behavior
        // issues no turn.
        Board.analog[1] = 300;
        assertTrue(avoid.poll());
        assertTrue(navigator.mCalls.isEmpty());
        avoid.setActive(true);
        // Once active, it turns 30 degrees from heading 90 to 60, away from input 1's side.
        assertTrue(avoid.poll());
        Board.analog[1] = 50;
        Board.analog[2] = 300;
        // Input 2 is now the stronger one, so the turn goes to 120.
        assertTrue(avoid.poll());
        Board.analog[2] = 0;
        // Both inputs are quiet, yet poll still wants control and repeats the last turn.
        assertTrue(avoid.poll());
        Thread.sleep(150);
        // After 150 ms of quiet it gives up control and stops the navigator.
        assertFalse(avoid.poll());
        assertEquals("[turnTo 60.0, turnTo 120.0, turnTo 120.0, stop]", navigator.mCalls.toString());

        Board.analog[1] = 300;
        avoid.setEnabled(false);
        // Disabled, it ignores an input above the threshold.
        assertFalse(avoid.poll());
    }

    @Test
    public void goToMovesUntilTheNavigatorCompletesThenTellsItsListener() {
        RecordingNavigator navigator = new RecordingNavigator();
        GoToBehavior goTo = new GoToBehavior(navigator, 3, 4, true);
        List<BehaviorEvent> events = new ArrayList<>();
        goTo.setListener(events::add);
        assertTrue(goTo.poll());
        assertTrue(navigator.mCalls.isEmpty());
        goTo.setActive(true);
        // Once active, it starts one moveTo that carries a listener.
        assertTrue(goTo.poll());
        assertEquals("[moveTo 3.0 4.0]", navigator.mCalls.toString());
        navigator.mListener.navigationOperationTerminated(false);
        // An unsuccessful end leaves it wanting control and tells its listener nothing.
        assertTrue(goTo.poll() && events.isEmpty());
        // A successful end sends exactly one completed event naming this behavior, and poll then
        // lets go.
        navigator.mListener.navigationOperationTerminated(true);
        assertEquals(1, events.size());
        assertSame(goTo, events.get(0).behavior);
        assertEquals(BehaviorEvent.BEHAVIOR_COMPLETED, events.get(0).type);
        assertFalse(goTo.poll());

        goTo.setDestination(5, 6);
        goTo.setEnabled(false);
        // A new destination does not override disabling.
        assertFalse(goTo.poll());
    }

    @Test
    public void stopAsksForControlAndStopsOnlyWhileActive() {
        RecordingNavigator navigator = new RecordingNavigator();
        StopBehavior stop = new StopBehavior(navigator, true);
        assertTrue(stop.poll());
        assertTrue(navigator.mCalls.isEmpty());
        stop.setActive(true);
        // Only while active does poll stop the navigator.
        assertTrue(stop.poll());
        assertEquals("[stop]", navigator.mCalls.toString());
        stop.setEnabled(false);
        assertFalse(stop.poll());
    }
}
