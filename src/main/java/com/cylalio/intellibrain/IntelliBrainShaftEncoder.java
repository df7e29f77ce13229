package com.cylalio.intellibrain;

import com.cylalio.robotics.ShaftEncoder;

public class IntelliBrainShaftEncoder implements ShaftEncoder
{
	private byte mEncoder;
  
  IntelliBrainShaftEncoder(int encoder)
  {
  	mEncoder = (byte)encoder;
  }
	
	private static native void initializeEncoder(int encoder, int i1Address, int i1, int i2Address, int i2);
	private static native int getEncoderCounts(int encoder);
	private static native int getEncoderRate(int encoder);
	
	/**
	 * Configure both pins as inputs and start the encoder on them.
	 * 
	 * @param i1
	 * @param i2
	 */
	public void initialize(IntelliBrainDigitalIO i1, IntelliBrainDigitalIO i2)
	{
		// Both pins become inputs before the native encoder starts. setDirection(false) also
		// clears their pull-ups.
		i1.setDirection(false);
		i2.setDirection(false);

    // PIN register addresses are passed, so the encoder reads actual pin levels.
    initializeEncoder(mEncoder, 
      i1.mPortData.mPinAddress, i1.mPortData.mPinNumber, 
      i2.mPortData.mPinAddress, i2.mPortData.mPinNumber);
	}

  /* (non-Javadoc)
   * @see com.cylalio.robotics.ShaftEncoder#getCounts()
   */
  public int getCounts()
  {
  	return getEncoderCounts(mEncoder);
  }

  /* (non-Javadoc)
   * @see com.cylalio.robotics.ShaftEncoder#getRate()
   */
  public int getRate()
  {
    return getEncoderRate(mEncoder);
  }
    
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    // Reports the current count only.
    return Integer.toString(getCounts());
  }
}
