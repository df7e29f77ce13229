/*
 * Drives a two-channel motor controller over I2C. The constructor sends a mode write, sets zero
 * acceleration and sets zero power on each channel. Each channel is an inner Motor that shares the
 * outer bus and address, and the two differ only in the register byte their power message starts
 * with.
 */
package com.cylalio.robotics.effectors;

import com.cylalio.io.I2CMaster;
import com.cylalio.robotics.Motor;

import java.io.IOException;

public class DevantechMD22
{
	private I2CMaster mI2CMaster;
	private int mDeviceAddress;
	private MD22Motor mMotor1;
	private MD22Motor mMotor2;
	
	public DevantechMD22(I2CMaster i2cMaster, int deviceAddress)
		throws IOException
	{
		mI2CMaster = i2cMaster;
		mDeviceAddress = deviceAddress;
		mMotor1 = new MD22Motor(0x01);
		mMotor2 = new MD22Motor(0x02);
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x00, 0x01}, null);
		setAcceleration(0);
		mMotor1.setPower(0);
		mMotor2.setPower(0);
	}
	
	public Motor getMotor1()
	{
		return mMotor1;
	}
	
	public Motor getMotor2()
	{
		return mMotor2;
	}
	
	public void setAcceleration(int acceleration)
		throws IOException
	{
		if (acceleration < 0 || acceleration > 255)
			throw new IllegalArgumentException();
		
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x03, (byte)acceleration}, null);
	}
	
	public int getSoftwareRevision()
		throws IOException
	{
		byte[] revision = new byte[1];
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x07}, revision);
		return revision[0] & 0xff;
	}
	
	private class MD22Motor implements Motor
	{
		private byte[] mSetPowerMessage = new byte[2];
		
		private MD22Motor(int motorNumber)
		{
			mSetPowerMessage[0] = (byte)motorNumber;
		}
		
		public void setPower(int power)
		{
			try
			{
				// Power is scaled by 8 and clamped to the signed byte range: 10 becomes 80, 20
				// becomes 160 and then 127, and -20 becomes -128.
				power *= 8;
				
				if (power > 127)
					power = 127;
				else if (power < -128)
					power = -128;
				
				mSetPowerMessage[1] = (byte)power;
				mI2CMaster.transfer(mDeviceAddress, mSetPowerMessage, null);
			}
			catch (IOException ioe)
			{
				// Bus errors are printed rather than thrown, since this setPower declares no
				// checked exception.
				ioe.printStackTrace();
			}
		}
	
		public void brake()
		{
			setPower(0);
		}
		
		public void stop()
		{
			setPower(0);
		}
	}
}
