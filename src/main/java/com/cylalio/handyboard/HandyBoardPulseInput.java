/*
 * Input for channel 7 or 8 that adds pulse-duration and edge-count reads to the plain digital
 * input. It passes its channel number to HandyBoard's native pulse methods.
 */
package com.cylalio.handyboard;

import com.cylalio.robotics.DigitalInput;
import com.cylalio.robotics.PulseInput;

class HandyBoardPulseInput extends HandyBoardDigitalInput implements DigitalInput, PulseInput
{	
	HandyBoardPulseInput(int portNumber) {
		super(portNumber);
	}

	public void enablePulseMeasurement(boolean continuous) {
		HandyBoard.enablePulseMeasurement(mPortNumber, continuous);
	}
	
	/**
	 * Same as readPulseDuration(true).
	 */
	public int readPulseDuration() {
		return HandyBoard.readPulseDuration(mPortNumber, true);
	}

	public int readPulseDuration(boolean implicitGet) {
		return HandyBoard.readPulseDuration(mPortNumber, implicitGet);
	}

	public int readEdgeCount() {
		return HandyBoard.readEdgeCount(mPortNumber);
	}
}
