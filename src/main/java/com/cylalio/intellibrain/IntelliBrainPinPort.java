package com.cylalio.intellibrain;

import com.cylalio.robotics.DigitalInput;
import com.cylalio.vm.VM;

/**
 * The IntelliBrainPinPort class is used as a parent to other association classes such as IO and 
 * ITC and contains the addresses of the data direction and port registers. Classes using 
 * this class can initialize the pin direction and read the port pin value returning a boolean.
 * 
 * @see IO
 * @see ITC
 *
 * @see DigitalInput
 * @see DigitalOutput
 *
 * @see AtMega128Constants
 */
public class IntelliBrainPinPort implements DigitalInput
{
	/**
	 * Package-private, so subclasses and the shaft encoder read these fields directly.
	 */
	IntelliBrainPinPortData mPortData;
	/**
	 * Starts false, so every pin begins as an input.
	 */
	boolean mIsOutput;
	
	IntelliBrainPinPort(IntelliBrainPinPortData portData)
	{
		// Initialize the addresses and pin information.
		mPortData = portData;

		// Initialize the pin direction as an input.
		mIsOutput = false;
	}

  /**
   * 
   * @param enable
   */
	public void setPullUp(boolean enable)
	{
		// Configure the pull-up resistor connected to the pin.
  	if (!mIsOutput)
  	{
  		// Only applies to inputs. On an output, the PORT bit is the driven value, so the call is
  		// ignored.
  		if (enable)
  		{
  			VM.setBit(mPortData.mPortAddress, mPortData.mPinNumber);
  		}
  		else
  		{
  			VM.clearBit(mPortData.mPortAddress, mPortData.mPinNumber);
  		}
  	}
	}

	public boolean isSet()
	{
		// Reads the PIN register, which is the actual pin level, whatever the direction.
		return VM.isSet(mPortData.mPinAddress, mPortData.mPinNumber);
	}	
}
