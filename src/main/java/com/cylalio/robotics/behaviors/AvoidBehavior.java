package com.cylalio.robotics.behaviors;

import com.cylalio.robotics.AnalogInput;
import com.cylalio.robotics.Localizer;
import com.cylalio.robotics.Navigator;
import com.cylalio.robotics.Pose;

/**
	A behavior that turns the robot away from obstacles detected by left
	and right range sensors.  If either sensor reading exceeds the threshold,
	this behavior requests control and, while active, steers the robot a
	fixed number of degrees away from the side with the stronger reading,
	holding that heading for the hold time.  If no obstacle is detected and
	the hold time has expired, the behavior returns false--that it does not
	wish to control the robot.
*/
public class AvoidBehavior extends AbstractBehavior2
{
	private Localizer   mLocalizer;
	private Navigator   mNavigator;
	private AnalogInput mLeftRange;
	private AnalogInput mRightRange;
	private int         mThreshold;
	private float       mTurnAmount;
	private int         mHoldTime;
	/**
	 * A wall-clock deadline in milliseconds. 0 means no hold has been started.
	 */
	private long        mHoldUntil;
	/**
	 * The heading chosen at the last obstacle, reused while the hold runs.
	 */
	private float       mHeading;
	
	/**
		Constructor
		@param localizer Localizer to get current pose
		@param navigator Navigator to control robot motion
		@param leftRange left range finder
		@param rightRange right range finder
		@param threshold sensor reading above which to start swerving
		@param turnAmount number of degrees to turn
		@param holdTime number of milliseconds to hold the turn
		@param enabled if true enables this behavior.  State may be changed
		later with setEnabled().
	*/
	public AvoidBehavior(Localizer   localizer,
	                     Navigator   navigator,
	                     AnalogInput leftRange,
	                     AnalogInput rightRange,
	                     int         threshold,
	                     float       turnAmount,
	                     int         holdTime,
	                     boolean     enabled)
	{
		super(enabled);
		mLocalizer  = localizer;
		mNavigator  = navigator;
		mLeftRange  = leftRange;
		mRightRange = rightRange;
		mThreshold  = threshold;
		mTurnAmount = turnAmount;
		mHoldTime   = holdTime;
		mHoldUntil  = 0;
	}

	public boolean poll()
	{
		if (!mEnabled)
			return false;

		boolean obstacle = false;
		int left = mLeftRange.sample();
		int right = mRightRange.sample();
		
		// A reading above threshold on either side requests control even while inactive. Steering
		// happens only when active.
		if (left > mThreshold || right > mThreshold)
			obstacle = true;

		if (mIsActive)
		{
			if (obstacle)
			{
				Pose pose = mLocalizer.getPose();
				
				// Turns away from the stronger reading. Equal readings turn by +mTurnAmount.
				if (left > right)
					mHeading = pose.heading - mTurnAmount;
				else
					mHeading = pose.heading + mTurnAmount;
				
				mNavigator.turnTo(mHeading);
				// Every poll that still sees an obstacle restarts the hold. With holdTime 500, the
				// turn lasts 500 ms after the last detection.
				mHoldUntil = System.currentTimeMillis() + mHoldTime;
			}
			else if (System.currentTimeMillis() < mHoldUntil)
			{
				// Keeps requesting control until the hold expires, even with no obstacle in view.
				obstacle = true;
				mNavigator.turnTo(mHeading);
			}
			else
				mNavigator.stop();
		}
		
		return obstacle;
	}
}
