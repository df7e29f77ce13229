package com.cylalio.intellibrain;

import com.cylalio.io.IrReceiver;
import com.cylalio.vm.VM;

/**
 * The IntelliBrainIrReceiver class is a Java wrapper for the native IR functions on 
 * the IntelliBrain; clients are expected to access this class through the IrReceiver interface.
 * 
 */
public class IntelliBrainIrReceiver implements IrReceiver
{
  /**
   * Register address 48 (0x30) is read directly.
   */
  private static final int PIN_PORT = 48;
  /**
   * 16 is bit 4 (1 << 4).
   */
  private static final int BIT_MASK = 16;
  
  IntelliBrainIrReceiver()
  {
  
  }
  
  /**
   * @param port Port address of the pin.
   * @param pin Pin to initialize as the IR reception pin.
   * @param timer Length of time to wait for a valid transmission.
   * @param maxPulse
   * @param minPulse
   * @param carrier In Hz.
   * @param inverted If true, inverted reception; if false, non-inverted reception.
   * @param hasTransmitter
   * 
   * @see com.cylalio.io.IrReceiver#initialize(int, int, int, int, int, int, boolean, boolean)
   */
  private static native void irRxInitialize(int port, int pin, int timer, int maxPulse, 
    int minPulse, int carrier, boolean inverted, boolean hasTransmitter);

	private static native int irRead();

  /* (non-Javadoc)
   * @see com.cylalio.io.IrReceiver#initialize(int, int, int, int, int, int, boolean, boolean)
   */
  public void initialize(int port, int pin, int timer, int maxPulse, int minPulse, int carrier, 
    boolean inverted, boolean hasTransmitter)
  {
    // Arguments are passed to native code unchecked.
    irRxInitialize(port, pin, timer, maxPulse, minPulse, carrier, inverted, hasTransmitter);
  }

  /* (non-Javadoc)
   * @see com.cylalio.io.IrReceiver#read()
   */
  public int read()
  {
    // Returns the native result unchanged.
    return irRead();
  }

	/* (non-Javadoc)
	 * @see com.cylalio.io.IrReceiver#isReceiving()
	 */
	public boolean isReceiving()
	{
  	// Receiving is reported while bit 4 reads low.
  	return ((VM.readByte(PIN_PORT) & BIT_MASK) == 0);
	}
}
