/*
 * Computes a PID output from a target and a measurement. The integral sums errors while the target
 * stays steady and is clamped so its contribution stays within the configured limit. When the
 * target changes, the sum either restarts from the current error or, with prediction on, is
 * rescaled in proportion to the new target. The derivative uses the change in measurement rather
 * than in error, so a step in the target adds no derivative kick.
 */
package com.cylalio.robotics;

public class PIDController implements Controller {
        private float mPGain;
        private float mIGain;
        private float mDGain;
        private float mPrevious;
        private float mErrorSum;
        private float mErrorMax;
        private float mOldTarget;
        private boolean mDoErrorPrediction;
        
        public PIDController (float pGain, float iGain, float dGain, float iLimit, boolean doErrorPrediction)
        {
                setConstants (pGain, iGain, dGain, iLimit);
                mErrorSum = 0;
                mPrevious = 0;
                mOldTarget = 0;
                mDoErrorPrediction = doErrorPrediction;
        }
        
        public void setConstants (float pGain, float iGain, float dGain, float iLimit)
        {
                mPGain = pGain;
                mIGain = iGain;
                mDGain = dGain;
        
                // Bounds the sum so that iGain times the sum stays within iLimit; for example,
                // iLimit 10 and iGain 0.5 give a maximum sum of 20. With iGain at zero the bound
                // is infinite or NaN, and the clamp never triggers.
                mErrorMax = iLimit / iGain;
        }
        
        public float control (float target, float current)
        {
                float err = target - current;
                
                if (target == mOldTarget)
                {
                        // Target didn't change, just add this error to the sum
                        mErrorSum += err;
                }
                else
                {
                        // An old target of zero can't be scaled from, so in that case the sum
                        // restarts from the current error.
                        if (mDoErrorPrediction && mOldTarget != 0)
                        {
                                // Scale the accumulated error to the new target
                                mErrorSum = mErrorSum * target / mOldTarget;
                        }
                        else
                        {
                                mErrorSum = err;
                        }
                        mOldTarget = target;
                }
                // Avoid windup by not permitting little errors to accumulate to big values
                if (Math.abs (mErrorSum) > mErrorMax)
                {
                        // Keep the error sum at the maximum
                        if (mErrorSum < 0)
                                mErrorSum = -mErrorMax;
                        else
                                mErrorSum = mErrorMax;
                }
        
                // Takes the previous reading minus the current one; on the first call the previous
                // reading is zero.
                float deltaError = mPrevious - current;
                mPrevious = current;
        
                return mPGain * err + mIGain * mErrorSum + mDGain * deltaError;
        }
}
