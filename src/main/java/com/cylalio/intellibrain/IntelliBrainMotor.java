package com.cylalio.intellibrain;

import com.cylalio.robotics.Motor2;

/**
 * The IntelliBrainMotor class implements the <code>Motor2</code> interface. This class is 
 * a Java wapper for the native Motor functions on the IntelliBrain, this class is not 
 * visible outside of the intellibrain package - clients are expected to access this class through 
 * the Motor interface.
 * 
 * @see Motor
 *
 */
class IntelliBrainMotor implements Motor2
{
  private byte mMotor;
  
  IntelliBrainMotor(int motor)
  {
    // Motor index narrowed to byte.
    mMotor = (byte) motor;
  }

  /**
   * Send a signed signal to the motor controller. The affect on motion
   * is dependent upon the motor controller.
   * 
   * @param motor MOTOR_0, MOTOR_1.
   * @param power
   * 
   * @see Motor
   */
  static native void setMotorPower(int motor, int power);

  /**
   * Send a signed signal to the motor controller. The affect on motion
   * is dependent upon the motor controller.
   * 
   * @param motor
   * @param power
   * 
   * @see Motor2
   */
  static native void setMotorPower2(int motor, int power);
  	
  /* (non-Javadoc)
   * @see com.cylalio.robotics.Motor#setPower(int)
   */
  public void setPower(int val)
  {
    // setPower clamps to -16..16; for example, 20 becomes 16 and -30 becomes -16.
    if (val > MAX_FORWARD)
    {
      val = MAX_FORWARD;
    }
    else if (val < MAX_REVERSE)
    {
      val = MAX_REVERSE;
    }
    
    setMotorPower(mMotor, val);
  }

	/* (non-Javadoc) 
	 * @see com.cylalio.robotics.Motor2#setPower2(int)
   */
	public void setPower2(int val)
	{
    // setPower2 clamps to the wider range -64..64.
    if (val > MAX_FORWARD2)
    {
      val = MAX_FORWARD2;
    }
    else if (val < MAX_REVERSE2)
    {
      val = MAX_REVERSE2;
    }
    
    setMotorPower2(mMotor, val);
	}
 
	/* (non-Javadoc)
	 * @see com.cylalio.robotics.Motor2#brake()
	 */
	public void brake()
	{
	  // (byte)128 is -128, outside the -64..64 that setPower2 can pass. It goes straight to the
	  // native call.
	  setMotorPower2(mMotor, (byte)128);
	}
 
	/* (non-Javadoc)
	 * @see com.cylalio.robotics.Motor2#stop()
	 */
	public void stop()
	{
		// Stop goes through setPower with 0, not setPower2.
		setPower(0);
	}
}
