package com.cylalio.intellibrain;

import com.cylalio.vm.VM;

/**
 * Input an analog signal from the IntelliBrain expansion board. The mux-controlled inputs have
 * internal pull-up resistors that can be controlled via software.
 * 
 * @see AnalogInput
 * @see AtMega128Constants
 * @see IO
 */
class IntelliBrainExpAnalogInput extends IntelliBrainAnalogInput
{
	/**
	 * Mux channel selected before every read of this input.
	 */
	private byte mExpansionPin;
  private boolean mPullUpSupported;
  /**
   * Stores only the requested pull-up. It is applied during a read and released afterwards.
   */
  private boolean mPullUp;
	
	/**
	 * @param portData Encapsulated addresses and pin information.
	 * @param expansionPin
	 * @param pullUpSupported 
	 */
	IntelliBrainExpAnalogInput(IntelliBrainPinPortData portData, byte expansionPin, 
		boolean pullUpSupported)
	{
  	super(portData);

  	mExpansionPin = expansionPin;
  	
  	mPullUpSupported = pullUpSupported;
  	
    // The pull-up starts disabled
    mPullUp = false;
	}

	private static native void setExpAnalogSelect(byte pin);
	
	/**
	 * @return The analog signal in ADC-units.
	 */
	private synchronized static int expansionSample(IntelliBrainExpAnalogInput target)
	{
  	// Static synchronized methods share one class-wide lock. Select, pull-up, read and release
  	// therefore never interleave with another expansion input on the shared mux.
  	setExpAnalogSelect(target.mExpansionPin);
  	target.setMuxPortPullUp(target.mPullUp);
  	// Samples the underlying port pin, which now carries the selected mux channel.
  	int value = IntelliBrainAnalogInput.sample(target.mPortData.mPinNumber);
  	// Disable the pull-up after the sample
  	target.setMuxPortPullUp(false);
  	return value;
	}
	
	/**
	 * @return The digital value of the pin.
	 */
	private synchronized static boolean expansionIsSet(IntelliBrainExpAnalogInput target)
	{
  	// Same sequence and lock as expansionSample, but reads the PIN register instead of the ADC.
  	setExpAnalogSelect(target.mExpansionPin);
  	target.setMuxPortPullUp(target.mPullUp);
  	boolean value = VM.isSet(target.mPortData.mPinAddress, target.mPortData.mPinNumber);
  	target.setMuxPortPullUp(false);
  	return value;		
	}

	/* (non-Javadoc)
	 * @see com.cylalio.io.AnalogInput#sample()
	 */
	public int sample()
	{
		return expansionSample(this);
	}

  /**
   * Return the digital value of the pin, True == 1 == High, False == 0 == Low. This method 
   * overrides the <code>isSet</code> method of the <code>PinPort</code> parent class not because 
   * of difference in method, but because the mux must be set first.
   * 
   * @return True if the pin is high or false if the pin is low.
   * 
   * @see com.cylalio.robotics.DigitalInput
   */
	public boolean isSet()
	{
		return expansionIsSet(this);
	}	

	/**
	 * Records the pull-up setting; it is applied only while the pin is being read.
	 */
	public void setPullUp(boolean pullUp)
	{
  	// Disabling is always accepted. Enabling throws unless pull-up was supported at construction.
  	if (pullUp && !mPullUpSupported)
  	{
  		throw new UnsupportedOperationException();
  	}
  	else
  	{
  		mPullUp = pullUp;
  	}
	}
	
	/**
	 * Set the pull-up of the port pin behind the mux.
	 * 
	 * @param pullUp
	 * 
	 * @see IntelliBrainAnalogInput#setPullUp(boolean)
	 */			
	private void setMuxPortPullUp(boolean pullUp)
	{
		// Calls the parent directly, because the override in this class only records the setting.
		super.setPullUp(pullUp);
	}
}
