package com.cylalio.robotics;

/**
 * Positions run from 0 to 1023 with center 512. off() leaves the device powered.
 */
public interface Servo
{
	/**
		Set position of the servo.

		@param position between 0 for one extreme and 1023 for the other extreme.
		The center is 512.
	*/
	public void setPosition(int position);

	/**
		Sets the servo power to zero, but does not remove power from the device.
	*/
	public void off();
}
