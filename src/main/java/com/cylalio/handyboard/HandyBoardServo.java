/*
 * Servo that passes positions to HandyBoard.setServoPosition; off sends -1 through the same call.
 */
package com.cylalio.handyboard;

import com.cylalio.robotics.Servo;

class HandyBoardServo implements Servo
{
	private byte mServoNumber;
	
	HandyBoardServo(int servoNumber) {
		mServoNumber = (byte)servoNumber;
	}

	public void setPosition(int percent) {
		HandyBoard.setServoPosition(mServoNumber, percent);
	}
	
	public void off() {
		HandyBoard.setServoPosition(mServoNumber, -1);
	}
}
