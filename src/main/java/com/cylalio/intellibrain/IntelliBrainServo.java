package com.cylalio.intellibrain;

import com.cylalio.robotics.Servo;

/**
 * The IntelliBrainServo class implements the IO interface <code>Servo</code>. This
 * class is a Java wapper for the native Servo functions on the IntelliBrain.
 * 
 * @see com.cylalio.robotics.Servo
 */
class IntelliBrainServo implements Servo
{
  private byte mServoIndex;
  
  IntelliBrainServo(int index)
  {
    mServoIndex = (byte) index;
  }
  
	/**
	 * Set the Servo position.
	 * 
	 * @param servo Servo index - SERVO_0, SERVO_1, ... SERVO_3.
	 * @param position A position value of -1 is used to turn the servo off.
	 */
	private static native void setServoPosition(int servo, int position);

	/* (non-Javadoc)
	 * @see com.cylalio.robotics.Servo#setPosition(int)
	 */
	public void setPosition(int position)
	{
		// Position is passed unchecked, so setPosition(-1) also turns the servo off.
		setServoPosition(mServoIndex, position);
	}
    
  /**
   * Turn the servo off.
   */  
  public void off()
  {
  	// -1 is reserved for off.
  	setServoPosition(mServoIndex, -1);
  }
}
