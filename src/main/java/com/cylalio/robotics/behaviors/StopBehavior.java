package com.cylalio.robotics.behaviors;

import com.cylalio.robotics.Navigator;

/**
	A behavior that monitors and control a robot with a Navigator object.
	This behavior causes the robot to stop all motion.
	<p>
	The StopBehavior always returns true when enabled, even when it is not
	in control of the robot.
*/
public class StopBehavior extends AbstractBehavior2
{
	private Navigator mNavigator;
	
	/**
		Constructor
		@param navigator Navigator to control robot motion
		@param enabled if true enables this behavior.  State may be change
		later with setEnabled().
	*/
	public StopBehavior(Navigator navigator, boolean enabled)
	{
		super(enabled);
		mNavigator = navigator;
	}

	public boolean poll()
	{
		if (!mEnabled)
			return false;

		if (mIsActive)
			mNavigator.stop();
		
		// Requests control on every enabled poll, and stops the navigator only while active.
		return true;
	}
}
