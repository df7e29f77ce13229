/*
 * Declares two integer reads from a shaft encoder: a count and a rate.
 */
package com.cylalio.robotics;

public interface ShaftEncoder
{
	public int getCounts();

	public int getRate();
}
