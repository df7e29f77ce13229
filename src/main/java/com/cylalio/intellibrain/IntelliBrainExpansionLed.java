package com.cylalio.intellibrain;

import com.cylalio.io.LED;

/**
 * The IntelliBrainExpansionLed class supports the IO interface <code>LED</code>.
 * 
 * @see com.cylalio.io.LED
 */
class IntelliBrainExpansionLed implements LED
{
  private byte mMask;
  /**
   * State is cached in Java and never read back. isOn and toggle rely on it.
   */
  private boolean mIsOn;
  
  IntelliBrainExpansionLed(int bit)
  {  
		// Example: bit 2 gives mask 0x04.
		mMask = (byte)(1 << bit);
		mIsOn = false;
		// Forces the LED off so mIsOn matches the hardware from the start.
		setExpansionLedOn(mMask, false);
  }

	private static native void setExpansionLedOn(byte mask, boolean on);

  /**
   * Set the expansion board LED to on.
   */
  public void on()
  {
  	mIsOn = true;
  	setExpansionLedOn(mMask, true);
  }

  /**
   * Set the expansion board LED to off.
   */
  public void off()
  {
  	mIsOn = false;
  	setExpansionLedOn(mMask, false);
  }

  /**
   * Toggle the current state of the LED; on (off) led will be off (on).
   */
  public void toggle()
  {
    if (mIsOn)
    {
      off();
    }
    else
    {
      on();
    }
  }

  /**
   * Return the current state of the LED.
   */
  public boolean isOn()
  {
  	return mIsOn;
  }
}
