package com.cylalio.robotics;

/**
 * Callers must ping() and wait before reading a distance; both getters return -1 on failure.
 */
public interface RangeFinder
{
	/**
		Initiate a distance measurement.  Call this method, wait for some time
		then call getDistanceCm() or getDistanceInches().
	*/
	public void ping();
	
	/**
		@return distance in inches or -1 if beyond range or an error occured
		@see #getDistanceCm
	*/
	public float getDistanceInches();

	/**
		@return distance in centimeters or -1 if beyond range or an error occured
		@see #getDistanceInches
	*/
	public float getDistanceCm();
}
