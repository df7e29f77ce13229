package com.cylalio.intellibrain;

import com.cylalio.io.LED;

/**
 * The IntelliBrainIrLed class supports the IO interface <code>LED</code>.
 * 
 * @see com.cylalio.io.LED
 *
 */
class IntelliBrainIrLed implements LED
{
  /**
   * State is cached in Java and never read back. isOn and toggle rely on it.
   */
  private boolean mIsOn;

  IntelliBrainIrLed()
  {  
    mIsOn = false;
    // Forces the LED off so mIsOn matches the hardware from the start.
    setIrLedOn(false);
  }
  
  /**
   * IR LED control is performed as a special function.
   * 
   * @param on
   */
  private static native void setIrLedOn(boolean on);
  
  /* (non-Javadoc)
   * @see com.cylalio.io.LED#on()
   */
  public void on()
  {
  	mIsOn = true;
    setIrLedOn(true);
  }

  /* (non-Javadoc)
   * @see com.cylalio.io.LED#off()
   */
  public void off()
  {
  	mIsOn = false;
    setIrLedOn(false);
  }

  /* (non-Javadoc)
   * @see com.cylalio.io.LED#toggle()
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

  /* (non-Javadoc)
   * @see com.cylalio.io.LED#isOn()
   */
  public boolean isOn()
  {
  	return mIsOn;
  }
}
