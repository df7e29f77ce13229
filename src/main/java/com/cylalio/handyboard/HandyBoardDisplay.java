/*
 * LCD of 16 columns by 2 lines whose character writes go to the native printChar one thread at a
 * time.
 */
package com.cylalio.handyboard;

import com.cylalio.io.Display;

class HandyBoardDisplay extends Display
{
	HandyBoardDisplay() {
		super(16, 2);
	}
	
	public synchronized boolean printChar(int line, int column, byte ch) {
		return HandyBoard.printChar(line, column, ch);
	}

}
