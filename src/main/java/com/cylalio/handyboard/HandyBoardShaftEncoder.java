/*
 * Shaft encoder that enables its channel in native code when constructed, so one created through
 * HandyBoard.getShaftEncoder is enabled once. Counts and rate are read from native code on each
 * call.
 */
package com.cylalio.handyboard;

import com.cylalio.robotics.ShaftEncoder;

class HandyBoardShaftEncoder implements ShaftEncoder
{
	private byte mEncoder;
	
	HandyBoardShaftEncoder(int encoder) {
		mEncoder = (byte)encoder;
		HandyBoard.enableEncoder(encoder);
	}
	
	public int getCounts() {
		return HandyBoard.getEncoderCounts(mEncoder);
	}
	
	public int getRate() {
		return HandyBoard.getEncoderRate(mEncoder);
	}
	
	public String toString() {
		return Integer.toString(getCounts());
	}
}
