/*
 * Passes IR receiver setup arguments and reads straight to HandyBoard's native irRxInitialize and
 * irRead, keeping no state of its own.
 */
package com.cylalio.handyboard;

import com.cylalio.io.IrReceiver;

class HandyBoardIrReceiver implements IrReceiver
{
	HandyBoardIrReceiver() {}

	public void initialize(int rxPin, int timer, int startBit, int bitTime
		, int endBit, int timeData, boolean calibrateTimings, boolean inverseData)
	{
		HandyBoard.irRxInitialize(rxPin, timer, startBit, bitTime, endBit, timeData
			, calibrateTimings, inverseData);
	}
	
	public int read() {
		return HandyBoard.irRead();
	}
}
