/*
 * Digital output that forwards set, clear, toggle, pulse and state queries for one channel to
 * HandyBoard's native methods; creating channel 9 switches that pin to output.
 */
package com.cylalio.handyboard;

import com.cylalio.robotics.DigitalOutput;
import com.cylalio.robotics.PulseOutput;

class HandyBoardDigitalOutput implements DigitalOutput, PulseOutput
{
	private int mOutput;
	
	HandyBoardDigitalOutput(int output) {
		mOutput = output;
		
		if (output == 9)
			HandyBoard.setDigital9Direction(true);
	}

	public void set() {
		HandyBoard.setDigitalOutput(mOutput);
	}

	public void clear() {
		HandyBoard.clearDigitalOutput(mOutput);
	}

	public void toggle() {
		HandyBoard.toggleDigitalOutput(mOutput);
	}

	/**
	 * The count is passed unchanged as pulseDigitalOutput's centiSeconds500 argument.
	 */
	public void pulse(int halfsecond_cnt) {
		HandyBoard.pulseDigitalOutput(mOutput, halfsecond_cnt);
	}

	public boolean isSet() {
		return HandyBoard.isDigitalOutputSet(mOutput);
	}
	
	public String toString() {
		return Boolean.toString(isSet());
	}
}
