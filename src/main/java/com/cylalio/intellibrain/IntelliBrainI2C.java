package com.cylalio.intellibrain;

import com.cylalio.io.I2CMaster;

import java.io.IOException;

/**
 * The IntelliBrainI2C class supports the <code>I2CMaster</code> interface. This class is a Java
 * wrapper for the native I2C implementation.
 */
class IntelliBrainI2C implements I2CMaster
{
  /**
   * Held locked around transfer and getResult, so the result read belongs to this transfer.
   */
  private Object mSemaphore;
  
	IntelliBrainI2C()
	{
    mSemaphore = new Object();
    
	  // Set the default I2C frequency to 100kHz
	  setFrequency(100000);
	}

  /**
   * 	Transfer data on the bus.
   * 	
   * 	@param addr
   * 	@param data
   * 	@param read
   * 	@param semaphore
   */
  private static native void transfer(int addr, byte[] data, byte[] read, Object semaphore);
  private static native int getResult();

	/**
	 * 
	 * @param hertz
	 */
	public synchronized native void setFrequency(int hertz);

	/**
	 * Also synchronized on this, so transfers and setFrequency do not overlap.
	 */
	public synchronized void transfer(int address, byte[] write, byte[] read) throws IOException
	{
    synchronized (mSemaphore)
    {
      transfer(address, write, read, mSemaphore);
      int result = getResult();
      
      if (result != 0)
      {
        // Any nonzero native result fails the transfer; the code is reported in hex.
        throw new IOException("I2C Code: " + " " + Integer.toHexString(result));
      }
    }
	}
}
