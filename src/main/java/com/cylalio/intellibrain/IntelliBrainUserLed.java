package com.cylalio.intellibrain;

import com.cylalio.io.LED;

/**
 * The IntelliBrainUserLed class supports the IO interface <code>LED</code>.
 * 
 * @see com.cylalio.io.LED
 */
class IntelliBrainUserLed implements LED
{
  private byte mLedNumber;
  /**
   * State is cached in Java and never read back. isOn and toggle rely on it.
   */
  private boolean mIsOn;
  
  /**
   * Turn the LED off.
   *   
   * @param number 
   */
  IntelliBrainUserLed(int number)
  {  
    // LED number narrowed to byte.
    mLedNumber = (byte)number;
    mIsOn = false;
    // Forces the LED off so mIsOn matches the hardware from the start.
    setUserLedOn(mLedNumber, false);
  }

  /**
	 * @param led Valid values are USER_LED_0, USER_LED_1, USER_LED_2, USER_LED_3.
	 * @param on
   * 
   * @see BrainConstants
   */
  private static native void setUserLedOn(int led, boolean on);

  /**
   * Turn the LED on.
   */
  public void on()
  {
    mIsOn = true;
    setUserLedOn(mLedNumber, true);
  }

  /**
   * Turn the LED off.
   */
  public void off()
  {
    mIsOn = false;
    setUserLedOn(mLedNumber, false);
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
