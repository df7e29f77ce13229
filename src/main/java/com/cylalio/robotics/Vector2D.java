/*
 * Holds a 2D vector in polar form, taking and returning degrees but storing radians, and adds
 * vectors by summing their x and y components. Each instance caches its cosine and sine; the flag
 * marks that cache stale after construction or setDirection, and the cache is refreshed only when
 * the vector is summed.
 */
package com.cylalio.robotics;

public class Vector2D
{
	private float mMagnitude;
	private float mDirectionRadians;
	private float mCosine;
	private float mSine;
	private boolean mDirectionChange;
	
	public Vector2D(float magnitude, float directionDegrees)
	{
		mDirectionChange = true;
		mMagnitude = magnitude;
		mDirectionRadians = (float)Math.toRadians(directionDegrees);
	}

	public Vector2D(Vector2D[] v)
	{
		mDirectionChange = true;
		float x = 0;
		float y = 0;
		
		for (int i = 0; i < v.length; i++)
		{
			Vector2D v_i = v[i];
			
			// Refreshes the input's cached trig, so summing writes to each input's cache fields.
			if (v_i.mDirectionChange)
				v_i.doTrig();
			
			x += v_i.mCosine * v_i.mMagnitude;
			y += v_i.mSine * v_i.mMagnitude;
		}
		
		mMagnitude = (float)Math.sqrt(x * x + y * y);
		// atan2 gives a direction between -180 and 180 degrees; for example, summing (1, 0°) and
		// (1, 90°) gives magnitude 1.414 at 45°.
		mDirectionRadians = (float)Math.atan2(y, x);
	}
	
	private void doTrig()
	{
		mCosine = (float)Math.cos(mDirectionRadians);
		mSine = (float)Math.sin(mDirectionRadians);
		mDirectionChange = false;
	}

	public void setDirection(float directionDegrees)
	{
		mDirectionRadians = (float)Math.toRadians(directionDegrees);
		mDirectionChange = true;
	}
	
	public float getDirection()
	{
		return (float)Math.toDegrees(mDirectionRadians);
	}

	public void setMagnitude(float magnitude)
	{
		mMagnitude = magnitude;
	}
	
	public float getMagnitude()
	{
		return mMagnitude;
	}

	public Vector2D add(Vector2D v)
	{
		Vector2D[] vectors = new Vector2D[2];
		vectors[0] = this;
		vectors[1] = v;
		return new Vector2D(vectors);
	}
	
	public String toString()
	{
		return Integer.toString((int)mMagnitude) + ", " + (int)Math.toDegrees(mDirectionRadians);
	}
}
