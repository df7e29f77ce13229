/*
 * Wraps one analog channel number. Each sample goes through HandyBoard.analog, so it is serialized
 * with every other analog read.
 */
package com.cylalio.handyboard;

import com.cylalio.robotics.AnalogInput;

class HandyBoardAnalogInput implements AnalogInput
{
	private byte mInputNumber;
	
	HandyBoardAnalogInput(int inputNumber) {
		mInputNumber = (byte)inputNumber;
	}

	public int sample() {
		return HandyBoard.analog(mInputNumber);
	}

	/**Returns 255 **/
	public int getMaximum(){
		return 255;
	}
	
	public String toString() {
		return Integer.toString(sample());
	}
}
