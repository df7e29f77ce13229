/*
 * Motor that sends power through HandyBoard.setMotorPower, where it is clamped; brake and stop
 * both just set power 0.
 */
package com.cylalio.handyboard;

import com.cylalio.robotics.Motor;

class HandyBoardMotor implements Motor
{
	private byte mMotor;
	
	HandyBoardMotor(int motor) {
		mMotor = (byte)motor;
	}

	public void setPower(int power) {
		HandyBoard.setMotorPower(mMotor, power);
	}
	
	public void brake() {
		setPower(0);
	}

	public void stop() {
		setPower(0);
	}
}
