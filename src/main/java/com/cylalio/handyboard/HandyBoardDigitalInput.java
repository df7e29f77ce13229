/*
 * Digital input that reads its channel through HandyBoard.isDigitalInputSet; creating channel 9
 * switches that pin to input.
 */
package com.cylalio.handyboard;

import com.cylalio.robotics.DigitalInput;

class HandyBoardDigitalInput implements DigitalInput
{
	/**
	 * Protected so HandyBoardPulseInput can pass it to the pulse methods.
	 */
	protected byte mPortNumber;
	
	HandyBoardDigitalInput(int portNumber) {
		mPortNumber = (byte)portNumber;
		
		/* digital 9 is special; set it to input */
		if (portNumber == 9)
			HandyBoard.setDigital9Direction(false);
	}

	public boolean isSet() {
		return HandyBoard.isDigitalInputSet(mPortNumber);
	}
	
	public String toString() {
		return Boolean.toString(isSet());
	}
}
