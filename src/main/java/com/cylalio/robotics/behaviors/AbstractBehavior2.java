package com.cylalio.robotics.behaviors;

import com.cylalio.robotics.Behavior2;
import com.cylalio.robotics.BehaviorListener;

/**
	Abstract class the provides common implementation to avoid redundant
	code in your behavior classes.
*/
public abstract class AbstractBehavior2 implements Behavior2
{
	/**
	 * Subclasses read these fields directly in poll().
	 */
	protected boolean mEnabled;
	protected boolean mIsActive;
	/**
	 * This is null until setListener is called, so subclasses must check it before notifying.
	 */
	protected BehaviorListener mListener;
	
	/**
		Constructor
		@param enabled if true, poll() will execute when called by the arbiter.
		Otherwise it will immediately return and the behavior will not execute.
		This parameter may be changed later using setEnabled.
	*/
	protected AbstractBehavior2(boolean enabled)
	{
		mEnabled = enabled;
		mIsActive = false;
		mListener = null;
	}

	/**
		Enables or disables execution of this behavior.

		@param enabled if true, poll() will execute.  Otherwise it will immediately
		return and the behavior will not execute.
	*/
	public void setEnabled(boolean enabled)
	{
		mEnabled = enabled;
		
		// Disabling also clears the active state, so a re-enabled behavior stays inactive until
		// setActive(true) is called again.
		if (!mEnabled)
			mIsActive = false;
	}

	/**
		Sets the active state of this behavior.  This value is set by
		the arbiter.

		@param active active state, true if this behavior has focus and is executing
	*/
	public void setActive(boolean active)
	{
		mIsActive = active;
	}

	/**
		Sets the listener that this behavior will notify with BehaviorEvent
		messages during execution.

		@param listener BehaviorListener to notify.
		@see Behavior2
	*/
	public void setListener(BehaviorListener listener)
	{
		mListener = listener;
	}

	/**
		Executes behavior by producing sensory inputs, processing inputs,
		and generating motor output.  Return true if this behavior wants 
		control of the robot and false if not.

		@return true if requesting control, false if not
	*/
	public abstract boolean poll();
}
