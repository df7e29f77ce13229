/*
 * Plays a tone by setting the speaker period to 1000000/frequency microseconds (500 Hz gives
 * 2000), sleeping duration milliseconds, then setting it to 0.
 */
package com.cylalio.handyboard;

import com.cylalio.io.Speaker;

class HandyBoardBuzzer extends Speaker
{
	public synchronized void play(int frequency, int duration) {
		HandyBoard.setSpeakerPeriod(1000000/frequency);
		
		try {
			Thread.sleep(duration);
		}
		catch (InterruptedException ex) {
		}
		
		// Still reached after an interrupt, since the exception is swallowed.
		HandyBoard.setSpeakerPeriod(0);
	}
}
