package com.cylalio.intellibrain;

import com.cylalio.robotics.PulseInput;
import com.cylalio.robotics.PulseOutput;
import com.cylalio.vm.VM;

/**
 * The IntelliBrainDigitalIO class supports the IO interfaces <code>DigitalInput</code>, 
 * <code>DigitalOutput</code>, <code>PulseInput</code>, and </code>PulseOutput</code> for the 
 * IntelliBrain target. The DDR can be initialized with a direction and the <code>isSet</code> 
 * method reflects the PIN register for input pins and the PORT register for output pins.
 * 
 * @see IO
 * @see ITC
 * @see com.cylalio.robotics.DigitalInput
 * @see com.cylalio.robotics.DigitalOutput
 * @see com.cylalio.robotics.PulseInput
 * @see com.cylalio.robotics.PulseOutput
 */
public class IntelliBrainDigitalIO extends IntelliBrainPinPort implements PulseInput, PulseOutput
{
  /**
   * Fixed at construction: true only for pins with timer capture. Enabling pulse measurement on
   * any other pin throws.
   */
  private boolean mIsPulseInput;
  /**
   * While false, readPulseDuration returns -1 and readEdgeCount returns 0, without calling native
   * code.
   */
  private boolean mPulseInputIsEnabled;
  
	/**
	 * @param portData Encapsulated addresses and pin information.
	 * @param pulseInput True if the pin the pin is capable of and will be used to 
   *        measure pulse width and edge count. (When not measuring pulses, the feature 
   *        is not enabled.)
	 */
	IntelliBrainDigitalIO(IntelliBrainPinPortData portData, boolean pulseInput)
	{
  	super(portData);
  	
  	mIsPulseInput = pulseInput;
  	
  	mPulseInputIsEnabled = false;
	}

	/**
   * Enable pulse measurement on a pin that has timer capture capability. This is not the same as
   * a setting the direction of a pin since the pin will always input to the microcontroller to
   * generate the timer interrupt.
   *
   * @param pin Timer pin ID. (ITC constants)
   * @param enable If true, enable pulse measurement. If false, disable pulse measurement.
   * 
   * @see IO
	 */
	private static native void enablePulseMeasurement(int pin, boolean enable);
	
  /**
   * Read the duration of a pulse. 
   *
   * @param pin Timer pin ID.
   * @param highPulse True if pulse-high is being measured.
   *   
   * @return Pulse duration in microseconds.
   */
  private static native int readPulseDuration(int pin, boolean highPulse);

  /**
   * Read the counts edges on an input pin.
   *
   * @param pin Timer pin ID.
   *   
   * @return Number of edges on the pin.
   */
  private static native int readEdgeCount(int pin);

	/**
	 * 	@param address
	 * 	@param ddr
	 * 	@param mask
	 * 	@param duration In mircoseconds.
   * 	@param wait False if the command should return immediately. A subsequent call to pulse 
   *  	  should have the same parameter values and then return when the last pulse finishes.
	 */
	private static native void pulseDigitalOutput(short address, short ddr, byte mask, 
                                                short duration, boolean wait);
	
	/**
	 * Set or reset the output direction of the pin and save the data direction.
	 * 
	 * @param output If true, the pin is an output and, if false, the pin is an input.
	 */
	public void setDirection(boolean output)
	{
		// use more normal convention - output = true
		mIsOutput = output;
	  
	  // Both branches clear the PORT bit before changing the DDR bit. An output therefore starts
	  // low, and an input starts with its pull-up off.
	  if (output)
  	{
    	// clear bit data before direction change
  	  VM.clearBit(mPortData.mPortAddress, mPortData.mPinNumber);
	    
	    if (mIsPulseInput)
  	  {
  	  	// Measurement is turned off before the pin becomes an output. Once mIsOutput is true,
  	  	// enablePulseMeasurement(true) throws.
  	  	enablePulseMeasurement(false);
  	  }
  	  
    	// set the pin direction
      VM.setBit(mPortData.mDDRAddress, mPortData.mPinNumber);      
  	}
  	else
  	{
    	// clear bit data before direction change
  	  VM.clearBit(mPortData.mPortAddress, mPortData.mPinNumber);
   
      // set the pin direction
  	  VM.clearBit(mPortData.mDDRAddress, mPortData.mPinNumber);
  	}
 	}
	
	/* (non-Javadoc)
	 * @see com.cylalio.robotics.DigitalOutput#set()
	 */
	public void set()
	{
  	// Does nothing while the pin is an input. On an input, the PORT bit controls the pull-up (see
  	// setPullUp).
  	if (mIsOutput)
    {
    	VM.setBit(mPortData.mPortAddress, mPortData.mPinNumber);
		}
	}

	/* (non-Javadoc)
	 * @see com.cylalio.robotics.DigitalOutput#clear()
	 */
	public void clear()
	{
  	if (mIsOutput)
  	{
    	VM.clearBit(mPortData.mPortAddress, mPortData.mPinNumber);
  	}
	}

	/* (non-Javadoc)
	 * @see com.cylalio.robotics.DigitalOutput#toggle()
	 */
	public void toggle()
	{
  	// Reads the PORT bit, not PIN. On an input pin, set() and clear() do nothing, so toggle has no
  	// effect.
  	if (VM.isSet(mPortData.mPortAddress, mPortData.mPinNumber))
  	{
    	clear();
  	}
  	else
  	{
    	set();
  	}
	}

	/* (non-Javadoc)
	 * @see com.cylalio.robotics.DigitalInput#isSet()
	 */
  public boolean isSet()
  {
  	// An output reports the last value written to PORT. An input reports the level read from PIN.
  	if (mIsOutput)
  	{
    	return VM.isSet(mPortData.mPortAddress, mPortData.mPinNumber);
  	}
  	else
  	{
    	return VM.isSet(mPortData.mPinAddress, mPortData.mPinNumber);
  	}
  }
    
	/* (non-Javadoc)
	 * @see com.cylalio.robotics.PulseInput#enablePulseMeasurement(boolean)
	 */
	public void enablePulseMeasurement(boolean enable)
	{
	  // Disabling on a pin without capture is accepted and does nothing. Only enabling throws.
	  if (!mIsPulseInput)
	  {
	  	if (enable)
	  	{
	  		throw new UnsupportedOperationException();
	  	}
	  }
  	else if (!mIsOutput || !enable)
  	{
  		// The pin number is passed as the timer pin ID.
  		enablePulseMeasurement(mPortData.mPinNumber, enable);
    	mPulseInputIsEnabled = enable;
  	}
  	else
  	{
  		throw new UnsupportedOperationException("Port is configured as an output");
  	}
	}

	/* (non-Javadoc)
	 * @see com.cylalio.robotics.PulseInput#readPulseDuration()
	 */
	public int readPulseDuration()
	{
  	if (mPulseInputIsEnabled)
  	{
    	return readPulseDuration(mPortData.mPinNumber, true);
  	}
  	else
  	{
    	// -1 means pulse measurement is not enabled, so it is not a duration.
    	return -1;
  	}
	}
	
	/* (non-Javadoc)
	 * @return Duration of active high or low pulse in microseconds.
	 * 
	 * @see com.cylalio.robotics.PulseInput#readPulseDuration(boolean)
	 */
	public int readPulseDuration(boolean active)
	{
  	if (mPulseInputIsEnabled)
  	{
    	return readPulseDuration(mPortData.mPinNumber, active);
  	}
  	else
  	{
    	return -1;
  	}		
	}

	/**
	 * Returns the number of edges counted on the pin, or 0 if pulse measurement is not enabled.
	 * 
	 * @see com.cylalio.robotics.PulseInput#readEdgeCount()
	 */
  public int readEdgeCount()
  {
  	if (mPulseInputIsEnabled)
  	{
    	return readEdgeCount(mPortData.mPinNumber);
  	}
  	else
  	{
    	return 0;
  	}
	}
	
	/**
	 * @param durationMicroseconds
    *
	 * @see com.cylalio.robotics.PulseOutput#pulse(int)
	 */
	public void pulse(int durationMicroseconds)
	{
		// Zero is accepted. The value is cast to short, so anything above 32767 wraps; for
		// example, 40000 becomes -25536.
		if (durationMicroseconds < 0)
		{
			throw new IllegalArgumentException();
		}		
		// Mask example: pin 3 gives 1 << 3 = 0x08. Passing wait = true blocks until the pulse
		// ends.
		pulseDigitalOutput(
        mPortData.mPortAddress, 
        mPortData.mDDRAddress, 
        (byte) (1 << mPortData.mPinNumber),
        (short) durationMicroseconds, 
        true);
	}
	
	/**
	 * @param durationMicroseconds
	 * @param wait
	 * 
	 * @see com.cylalio.robotics.PulseOutput#pulse(int, boolean)
	 */
 	public void pulse(int durationMicroseconds, boolean wait)
  {
		if (durationMicroseconds < 0)
		{
			throw new IllegalArgumentException();
		}
		// With wait false, the call returns at once. The next call with the same arguments returns
		// when the previous pulse ends.
		pulseDigitalOutput(
        mPortData.mPortAddress, 
        mPortData.mDDRAddress, 
        (byte) (1 << mPortData.mPinNumber),
        (short) durationMicroseconds, 
        wait);
  }
 	
 	/**
 	 * @see java.lang.Object#toString()
 	 */
 	public String toString()
 	{
 		// Uses isSet(), so an output reports its PORT latch and an input reports its PIN level.
 		return Boolean.toString(isSet());
 	}
}
