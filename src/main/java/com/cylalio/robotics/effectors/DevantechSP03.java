package com.cylalio.robotics.effectors;

import com.cylalio.io.I2CMaster;

import java.io.IOException;

/**
	Driver for Devantech SP03 speech module.
*/
public class DevantechSP03
{
	private I2CMaster mI2CMaster;
	private int mDeviceAddress;
	
	public DevantechSP03(I2CMaster i2cMaster)
	{
		mI2CMaster = i2cMaster;
		// The address is fixed and callers cannot change it.
		mDeviceAddress = 0xc4;
	}
	
	public int getSoftwareRevision()
		throws IOException
	{
		byte[] revision = new byte[1];
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x01}, revision);
		return revision[0] & 0xff;
	}
	
	public void speak(int phrase)
		throws IOException
	{
		// Only phrase numbers 1 to 30 are accepted.
		if (phrase < 1 || phrase > 30)
			throw new IllegalArgumentException();
		
		busyWait();
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x00, (byte)phrase}, null);
	}
	
	/**
		Speak the character string with the given pitch, speed and amplitude parameters.
		
		@param pitch pitch value, sent as a byte
		@param speed speed value, sent as a byte
		@param amplitude amplitude value, sent as a byte
		@param text character string to speak
	*/
	public void speak(int pitch, int speed, int amplitude, String text)
		throws IOException
	{
		// Uses the platform default charset, so non-ASCII text may encode to more bytes than
		// characters.
		byte[] chars = text.getBytes();
		
		// At most 81 text bytes are allowed, so the whole message is at most 87 bytes.
		if (chars.length > 81)
			throw new IllegalArgumentException();
		
		// The first five bytes are the header, text to speak, the last byte is null
		byte[] message = new byte[chars.length + 6];
		message[0] = 0x00;
		message[1] = 0x00;
		message[2] = (byte)pitch;
		message[3] = (byte)speed;
		message[4] = (byte)amplitude;
		int i = 5;
		
		for (int j = 0; j < chars.length; j++, i++)
			message[i] = chars[j];
		
		message[i] = 0x00;  // Null terminator
		// Waits until earlier speech finishes before loading new text.
		busyWait();
		mI2CMaster.transfer(mDeviceAddress, message, null);
		// This second write goes out only after the full text message has been transferred.
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x00, 0x40}, null);
	}
	
	public boolean isBusy()
		throws IOException
	{
		byte[] status = new byte[1];
		// Preset to nonzero, so a read that leaves the buffer untouched reports busy.
		status[0] = -1;
		mI2CMaster.transfer(mDeviceAddress, new byte[] {0x00}, status);
		
		if (status[0] != 0)
			return true;
		else
			return false;
	}
	
	private void busyWait()
		throws IOException
	{
		// Polls every 10 ms with no time limit, and interrupts are ignored.
		while (isBusy())
		{
			try { Thread.sleep(10); } catch (InterruptedException ie) {}
		}
	}
}
