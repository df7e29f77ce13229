/*
 * Drives the HandyBoard API and checks each call's effect on the static state fields of
 * controller.Board, which the tests also set to feed inputs. It covers the LCD and its output
 * stream, the buttons, analog and digital ports, pulse inputs and outputs, motors, servos, the
 * shaft encoder, the speaker, the IR receiver and the board type.
 */
package com.cylalio.handyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cylalio.io.IrReceiver;
import com.cylalio.robotics.DigitalOutput;
import com.cylalio.robotics.PulseInput;
import com.cylalio.robotics.PulseOutput;
import com.cylalio.robotics.ShaftEncoder;
import controller.Board;
import org.junit.Test;

public class HandyBoardTest {
    /**
     * Bit 7 of memory address 0x1026 is set while digital port 9 is an output; the digital output
     * test watches it clear once port 9 is read as an input.
     */
    private static boolean digital9IsOutput() {
        return (Board.memory[0x1026] & 0x80) != 0;
    }

    @Test
    public void lcdAndItsOutputStream() throws Exception {
        // Row 1 is the second LCD line; each row is 16 characters, so "bottom" is followed by 10
        // spaces.
        HandyBoard.getLcdDisplay().print(1, "bottom");
        assertEquals("bottom          ", new String(Board.lcd[1]));
        // Text written to the output stream lands on row 0, and the newline ends the line instead
        // of being shown.
        HandyBoard.getOutputStream().write("top\n".getBytes());
        assertEquals("top             ", new String(Board.lcd[0]));
    }

    @Test
    public void startAndStopButtonsReadAsClearedBitsWhenPressed() {
        // Both buttons read unpressed at first, and each isPressed must agree with its static
        // shortcut before and after the press.
        assertFalse(HandyBoard.getStartButton().isPressed() || HandyBoard.startPressed());
        Board.pressStart(true);
        assertTrue(HandyBoard.getStartButton().isPressed() && HandyBoard.startPressed());
        assertFalse(HandyBoard.getStopButton().isPressed() || HandyBoard.stopPressed());
        Board.pressStop(true);
        assertTrue(HandyBoard.getStopButton().isPressed() && HandyBoard.stopPressed());
    }

    @Test
    public void analogInputsThumbwheelAndExpansionChannels() {
        // Channels 1 and 5 are plain inputs and channel 7 is the thumbwheel, so getThumbWheel and
        // readThumbWheel both return 99.
        Board.analog[1] = 17;
        Board.analog[5] = 250;
        Board.analog[7] = 99;
        assertEquals(17, HandyBoard.getAnalogInput(1).sample());
        assertEquals(250, HandyBoard.getAnalogInput(5).sample());
        // Handy Board analog readings run from 0 to 255.
        assertEquals(255, HandyBoard.getAnalogInput(5).getMaximum());
        assertEquals(99, HandyBoard.getThumbWheel().sample());
        assertEquals(99, HandyBoard.readThumbWheel());
        // Channel 8 is past the end of the channel table and throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> HandyBoard.getAnalogInput(8));

        // analog(0x13) reads expansion index 3 (0x13 - 0x10) and analog(0x1b) index 11 (0x1b -
        // 0x10); afterwards the mux select holds 3, which is 11 & 7.
        Board.expansionAnalog[3] = 11;
        Board.expansionAnalog[8 + 3] = 22;
        assertEquals(11, HandyBoard.analog(0x13));
        assertEquals(22, HandyBoard.analog(0x1b));
        assertEquals(3, Board.expansionSelect);
    }

    @Test
    public void digitalInputsSevenToSeventeenReadTheirPortBits() {
        // Digital 12 is bit 2 of DIGITAL_IN and digital 8 bit 1 of PORTA; inputs read set until
        // the test clears their bit, and clearing 8's bit leaves 7 set.
        assertTrue(HandyBoard.getDigitalInput(12).isSet());
        Board.setInput(HandyBoard.DIGITAL_IN, 2, false);
        assertFalse(HandyBoard.getDigitalInput(12).isSet());
        Board.setInput(HandyBoard.PORTA, 1, false);
        assertFalse(HandyBoard.getDigitalInput(8).isSet());
        assertTrue(HandyBoard.getDigitalInput(7).isSet());
        // Port 10 is not a PulseInput, unlike port 8 below.
        assertFalse(HandyBoard.getDigitalInput(10) instanceof PulseInput);
        // Digital inputs start at 7, so 6 throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> HandyBoard.getDigitalInput(6));
    }

    @Test
    public void pulseInputsSevenAndEightMeasureWhileEnabled() {
        PulseInput input = (PulseInput) HandyBoard.getDigitalInput(8);
        Board.pulseHigh[8] = 300;
        Board.edges[8] = 5;
        // Before enablePulseMeasurement the input reports a duration of -1 and 0 edges, even
        // though Board holds 300 and 5.
        assertEquals(-1, input.readPulseDuration());
        assertEquals(0, input.readEdgeCount());
        input.enablePulseMeasurement(true);
        assertEquals(300, input.readPulseDuration());
        assertEquals(5, input.readEdgeCount());
        // Port 7 reads 0 edges; its measurement was never enabled.
        assertEquals(0, HandyBoard.readEdgeCount(7));
    }

    @Test
    public void digitalOutputsAndDigitalNineSwitchingToInput() {
        // Output 2 drives Board.digitalOutput[2]: after set, two toggles leave it set, and clear
        // then forces it low.
        DigitalOutput output = HandyBoard.getDigitalOutput(2);
        output.set();
        assertTrue(Board.digitalOutput[2] && output.isSet());
        output.toggle();
        assertFalse(output.isSet());
        output.toggle();
        output.clear();
        assertFalse(Board.digitalOutput[2]);
        ((PulseOutput) output).pulse(3);
        // The pulse is recorded with the output number 2 at index 0 and the duration 3 at index 2.
        assertEquals(2, Board.pulse[0]);
        assertEquals(3, Board.pulse[2]);

        // Fetching output 9 turns the shared pin into an output; reading it as input 9, whose
        // level is PORTA bit 7, turns it back and clears bit 7 at 0x1026.
        HandyBoard.getDigitalOutput(9);
        assertTrue(digital9IsOutput());
        Board.setInput(HandyBoard.PORTA, 7, false);
        assertFalse(HandyBoard.getDigitalInput(9).isSet());
        assertFalse(digital9IsOutput());
        // Digital outputs stop at 9, so 10 throws.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> HandyBoard.getDigitalOutput(10));
    }

    @Test
    public void motorsClampAndKeepEachOthersPower() {
        // Power is clamped to the range -16..16: 40 becomes 16 and -40 becomes -16, while -5
        // passes unchanged; brake and stop each write 0 to their own motor only.
        HandyBoard.getMotor(1).setPower(40);
        HandyBoard.getMotor(2).setPower(-5);
        assertEquals(16, Board.motor[1]);
        assertEquals(-5, Board.motor[2]);
        HandyBoard.getMotor(1).setPower(-40);
        assertEquals(-16, Board.motor[1]);
        HandyBoard.getMotor(2).brake();
        assertEquals(0, Board.motor[2]);
        assertEquals(-16, Board.motor[1]);
        HandyBoard.getMotor(1).stop();
        assertEquals(0, Board.motor[1]);
    }

    @Test
    public void servosTakePositionsAndTurnOff() {
        // The position is stored as given, and off writes -1.
        HandyBoard.getServo(7).setPosition(50);
        assertEquals(50, Board.servo[7]);
        HandyBoard.getServo(7).off();
        assertEquals(-1, Board.servo[7]);
    }

    @Test
    public void shaftEncoderIsEnabledAndReportsCountsAndRate() {
        // getShaftEncoder enables encoder 2 by itself, and toString gives the count in decimal.
        ShaftEncoder encoder = HandyBoard.getShaftEncoder(2);
        assertTrue(Board.encoderEnabled[2]);
        Board.encoderCounts[2] = 31;
        Board.encoderRate[2] = 4;
        assertEquals(31, encoder.getCounts());
        assertEquals(4, encoder.getRate());
        assertEquals("31", encoder.toString());
    }

    @Test
    public void buzzerSetsThePeriodThenFallsSilent() {
        // Each sound logs its period and then 0 for silence; the periods equal 1000000 / f in
        // whole microseconds, so 1000 Hz gives 1000, 440 Hz gives 2272 and 200 Hz gives 5000.
        Board.changes.clear();
        HandyBoard.play(1000, 10);
        HandyBoard.beep();
        HandyBoard.click();
        assertEquals("[speaker period us: 1000, speaker period us: 0, speaker period us: 2272, "
                     + "speaker period us: 0, speaker period us: 5000, speaker period us: 0]",
                     Board.changes.toString());
    }

    @Test
    public void irReceiverReadsQueuedCodes() {
        // initialize stores its settings in Board.irSettings, with the first argument at index 7;
        // each read returns one queued code, then -1 once the queue is empty.
        IrReceiver receiver = HandyBoard.getIrReceiver();
        receiver.initialize(1, 2, 3, 4, 5, 6, false, true);
        assertEquals(1, Board.irSettings[7]);
        Board.receiveIr(7);
        assertEquals(7, receiver.read());
        assertEquals(-1, receiver.read());
    }

    @Test
    public void boardType() {
        // The default type is TYPE_HANDY_BOARD; setting TYPE_SUMO11 also writes 0x10 into
        // Board.boardType.
        assertEquals(HandyBoard.TYPE_HANDY_BOARD, HandyBoard.getBoardType());
        HandyBoard.setBoardType(HandyBoard.TYPE_SUMO11);
        assertEquals(HandyBoard.TYPE_SUMO11, HandyBoard.getBoardType());
        assertEquals(0x10, Board.boardType);
    }
}
