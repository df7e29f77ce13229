package com.cylalio.robotics;

public abstract class SonarRangeFinder implements RangeFinder
{
	protected SonarRangeFinder() { }

	/**
		Initiate ping.
	*/
	public abstract void ping();
	
	/**
	 * A negative delay marks out of range or error, and both getters map it to -1.
	 */
	public abstract int getEchoDelay();
	
	/**
		@return distance in inches or -1 if out of range or error.
	*/
	public float getDistanceInches()
	{
		int echoDelay = getEchoDelay();
		 
		// For example, a delay of 1492 gives 10 inches, and the same delay gives about 25.4 cm.
		if (echoDelay < 0)
			return -1;
		else
			return echoDelay / 149.2f;
	}
	
	/**
		@return distance in centimeters or -1 if out of range or error.
	*/
	public float getDistanceCm()
	{
		int echoDelay = getEchoDelay();
		 
		if (echoDelay < 0)
			return -1;
		else
			return echoDelay / 58.8f;
	}
}
