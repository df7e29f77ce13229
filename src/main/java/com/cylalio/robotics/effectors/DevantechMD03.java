package com.cylalio.robotics.effectors;

import com.cylalio.io.I2CMaster;
import com.cylalio.robotics.Motor;

import java.io.IOException;

/**
	Driver for Devantech MD03 and MD03-1 DC motor controller.
*/
public class DevantechMD03 implements Motor
{
	private I2CMaster mI2CMaster;
	private int mDeviceAddress;
	private byte[] mSetPowerMessage;
	
	/**
		Constructor
		@param i2cMaster I2C master bus to which this module is connected
		@param deviceAddress I2C device address
		@throws IOException if an I/O error occurs changing the mode
	*/
	public DevantechMD03(I2CMaster i2cMaster, int deviceAddress)
		throws IOException
	{
		mI2CMaster = i2cMaster;
		mDeviceAddress = deviceAddress;
		mSetPowerMessage = new byte[2];
		// Write 1 to the mode register
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x00, 0x01}, null);
		// Acceleration and power are zeroed at construction, so the motor starts stopped.
		setAcceleration(0);
		setPower(0);
	}
	
	/**
		Set acceleration rate
		@param acceleration integer from 0 to 255.  How fast to change speed.
		@throws IOException if an I/O error occurs
	*/
	public void setAcceleration(int acceleration)
		throws IOException
	{
		// The value is sent as a single byte, so it must fit 0 to 255.
		if (acceleration < 0 || acceleration > 255)
			throw new IllegalArgumentException();
		
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x03, (byte)acceleration}, null);
	}
	
	/**
		@return software revision of firmware on target device
		@throws IOException if an I/O error occurs
	*/
	public int getSoftwareRevision()
		throws IOException
	{
		byte[] revision = new byte[1];
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x07}, revision);
		// The mask reads the byte as unsigned, giving 0 to 255.
		return revision[0] & 0xff;
	}
	
	/**
		Sets motor power and direction.
		
		@param power scaled by 16 and limited to 255.  A negative value indicates
		reverse rotation a positive value forward rotation.
	*/
	public void setPower(int power)
	{
		try
		{
			int direction;
			
			// The sign becomes a separate direction value, and only the magnitude is scaled.
			if (power < 0)
			{
				direction = 0x02;
				power = -power;
			}
			else
				direction = 0x01;
			
			// For example, power -5 gives direction 0x02 and speed 80. Power 20 gives 320, which
			// is clamped to 255.
			power *= 16;
			
			if (power > 255)
				power = 255;
			
			// Speed is written before direction. Both writes reuse one buffer, so concurrent calls
			// on one instance would mix messages.
			mSetPowerMessage[0] = 0x02;
			mSetPowerMessage[1] = (byte)power;
			mI2CMaster.transfer(mDeviceAddress, mSetPowerMessage, null);
			mSetPowerMessage[0] = 0x00;
			mSetPowerMessage[1] = (byte)direction;
			mI2CMaster.transfer(mDeviceAddress, mSetPowerMessage, null);
		}
		catch (IOException ioe)
		{
			// I/O errors are printed and swallowed, so callers get no failure signal.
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
