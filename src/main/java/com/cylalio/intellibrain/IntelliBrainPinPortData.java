package com.cylalio.intellibrain;

/**
 * The IntelliBrainPinPortData class holds the register addresses and pin number of a port pin.
 */
class IntelliBrainPinPortData
{
	/**
	 * All fields are final and set once at construction.
	 */
	protected final byte mPortId;
	protected final short mPinAddress;
	protected final short mDDRAddress;
	protected final short mPortAddress;
	/**
	 * Bit index within the PIN, DDR and PORT registers. It is also used as the shift count for pin
	 * masks.
	 */
	protected final byte mPinNumber;

	/**
	 * @param portId 
	 * @param pinAddress 
	 * @param DDRAddress 
	 * @param portAddress 
	 * @param pinNumber 
	 */
	IntelliBrainPinPortData(byte portId, short pinAddress, short DDRAddress, short portAddress, byte pinNumber)
	{
		mPortId = portId;
		mPinAddress = pinAddress;
		mDDRAddress = DDRAddress;
		mPortAddress = portAddress;
		mPinNumber = pinNumber;
	}
}
