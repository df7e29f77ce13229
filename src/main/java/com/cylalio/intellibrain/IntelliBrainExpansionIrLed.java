package com.cylalio.intellibrain;

import com.cylalio.io.LED;
import com.cylalio.vm.VM;

/**
 * IR LED on bit 7 of the port at address 0x38. The LED is on when the bit is clear.
 */
class IntelliBrainExpansionIrLed implements LED
{
  /**
   * Active low: the LED is on when the bit is clear.
   */
  private int mPortAddress;
  private byte mBitNumber;
  private int mBitMask;

  /**
   * The constructor does not write the port, so the initial LED state is whatever the register
   * holds.
   */
  IntelliBrainExpansionIrLed()
  {
    // PORTB (0x38) 0x80
    mPortAddress = 0x38;
    // Bit 7 matches mask 0x80 (1 << 7). Both fields must name the same bit.
    mBitNumber = 7;
    mBitMask = 0x80;
  }

  /* (non-Javadoc)
   * @see com.cylalio.io.LED#on()
   */
  public void on()
  {
    // PORTB (0x38) 0x80
    VM.clearBit(mPortAddress, mBitNumber);
  }

  /* (non-Javadoc)
   * @see com.cylalio.io.LED#off()
   */
  public void off()
  {
    // PORTB (0x38) 0x80
    VM.setBit(mPortAddress, mBitNumber);
  }

  /* (non-Javadoc)
   * @see com.cylalio.io.LED#toggle()
   */
  public void toggle()
  {
    // State is read back from the register, not cached.
    if (isOn())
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
    // PORTB (0x38) 0x80
    return ((VM.readByte(mPortAddress) & mBitMask) == 0);
  }
}
