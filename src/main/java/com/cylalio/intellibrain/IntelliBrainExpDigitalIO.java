package com.cylalio.intellibrain;

/**
 * The IntelliBrainExpDigitalIO class supports the IO interfaces <code>DigitalInput</code>, 
 * <code>DigitalOutput</code> for the IntelliBrain target. The DDR can be initialized with a 
 * direction and the <code>isSet</code> method reflects the PIN register for input pins and 
 * the PORT register for output pins.
 * 
 * @see com.cylalio.robotics.DigitalInput
 * @see com.cylalio.robotics.DigitalOutput
 */
public class IntelliBrainExpDigitalIO extends IntelliBrainDigitalIO
{
	/**
	 * True after setModulatedOutput until the next setDirection call.
	 */
	private boolean mIsModulated;
	
  /**
   * @param portData Encapsulated addresses and pin information.
   */
  IntelliBrainExpDigitalIO(IntelliBrainPinPortData portData)
  {  
  	// Expansion pins have no timer capture, so enablePulseMeasurement(true) throws on them.
  	super(portData, false);
  	
  	mIsModulated = false;
  }

	/**
	 * 
	 * @param pin
	 * @param output
	 */
	private static native void setExpDigitalDirection(byte pin, boolean output);
	
	/**
	 * 
	 * @param pin
	 * @param modulated
	 */
	private static native void setExpDigitalModulation(byte pin, boolean modulated);

	/**
	 * Enabling the pull-up has no effect; disabling it is not supported.
	 * 
	 * @see IntelliBrainPinPort#setPullUp(boolean)
	 */
	public void setPullUp(boolean pullUp)
	{
		// pull ups on the mux expansion pins cannot be changed
		if (!pullUp)
		{
			// Pull-up is fixed on. true is accepted and has no effect.
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Set or reset the output direction of the pin and save the data direction.
	 * 
	 * @param output If true, the pin is an output and, if false, the pin is an input.
	 */
	public void setDirection(boolean output)
	{
		// use more normal convention - output = true
		mIsOutput = output;
		
  	// Modulation is switched off before any direction change, so setDirection always leaves a
  	// plain input or output.
  	if (mIsModulated)
  	{
  		mIsModulated = false;
  		setExpDigitalModulation(mPortData.mPinNumber, false);
  	}
  	
  	setExpDigitalDirection(mPortData.mPinNumber, output);
  	
  	if (output)
  	{
  		// New outputs start low. clear() only writes because mIsOutput was set above.
  		clear();
  	}
	}	

  /**
   * Configure the pin as a modulated output. Only pins 6 and above support modulation.
   */
  public void setModulatedOutput()
  {
  	// Pins 0 to 5 throw; only pins 6 and above can be modulated.
  	if (mPortData.mPinNumber < 6)
  	{
  		throw new UnsupportedOperationException();
  	}
  	else
  	{
      // mIsOutput must be true before set(), otherwise set() skips the write.
      mIsOutput = true;     
      mIsModulated = true;
      set();
      setExpDigitalModulation(mPortData.mPinNumber, true);
      // The native direction is set to false while mIsOutput stays true. set(), clear() and
      // isSet() therefore still treat the pin as an output.
      setExpDigitalDirection(mPortData.mPinNumber, false);      
  	}
  
  }
}
