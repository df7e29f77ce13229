package com.cylalio.robotics;

/**
	Performs exponential moving average or smoothing of an input range.
*/
public class Smoother
{
	private float mSmoothedInput;
	private float mC1;
	private float mC2;

	/**
		Constructor
		@param c1 weight of the previous sample
		@param smoothedValue initial value of the average
	*/
	public Smoother(float c1, float smoothedValue)
	{
		mSmoothedInput = smoothedValue;
		mC1 = c1;
		mC2 = 1.0f - c1;
	}
	
	public float smooth(float x)
	{
		// The two weights always sum to one. With c1 of 0.8, a start of 0 and an input of 10, the
		// result is 2.
		mSmoothedInput = mC1 * mSmoothedInput + mC2 * x;
		return mSmoothedInput;
	}
}
