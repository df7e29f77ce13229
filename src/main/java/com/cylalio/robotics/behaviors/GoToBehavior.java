package com.cylalio.robotics.behaviors;

import com.cylalio.robotics.BehaviorEvent;
import com.cylalio.robotics.Navigator;
import com.cylalio.robotics.NavigatorListener;

/**
	A behavior that monitors and control a robot with a Navigator object.
	This behavior causes the robot to drive to the designated destination.
	Once the destination location is reached, this behavior relinquishes
	control of the robot.
	<p>
	Until the destination is reached, the GoToBehavior returns true even
	when it is not in control of the robot.
*/
public class GoToBehavior extends AbstractBehavior2 implements NavigatorListener
{
	private Navigator mNavigator;
	private float     mDestinationX, mDestinationY;
	/**
	 * This becomes true only through the navigator callback and is cleared by setDestination. Once
	 * it is true, poll() declines control.
	 */
	private boolean   mCompleted;

	/**
		Constructor
		@param navigator Navigator to control robot motion
		@param destinationX X destination
		@param destinationY Y destination
		@param enabled if true enables this behavior.  State may be changed
		later with setEnabled().
	*/
	public GoToBehavior(Navigator navigator,
	                    float     destinationX,
	                    float     destinationY,
	                    boolean   enabled)
	{
		super(enabled);
		mNavigator = navigator;
		mDestinationX = destinationX;
		mDestinationY = destinationY;
		mCompleted = false;
	}

	public boolean poll()
	{
		if (!mEnabled)
			return false;

		if (mCompleted)
			return false;
		else
		{
			// This runs on every active poll, so moveTo is reissued each time with this object as
			// listener.
			if (mIsActive)
				mNavigator.moveTo(mDestinationX, mDestinationY, this);
			
			// Requests control until completion, even when not active.
			return true;
		}
	}
	
	public void setDestination(float destinationX, float destinationY)
	{
		mDestinationX = destinationX;
		mDestinationY = destinationY;
		mCompleted = false;
	}

	/**
		Called by the Navigator object when the designated operation
		is complete.
	*/
	public void navigationOperationTerminated(boolean operationCompleted)
	{
		// An operation that ends without completing leaves this false, so poll() keeps requesting
		// control.
		mCompleted = operationCompleted;
		
		// The listener is told only when the operation completes.
		if (mCompleted && mListener != null)
			mListener.behaviorEvent(new BehaviorEvent(this, BehaviorEvent.BEHAVIOR_COMPLETED));
	}
}
