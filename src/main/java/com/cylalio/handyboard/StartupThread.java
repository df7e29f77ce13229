/*
 * Thread that sends System.out and System.err to both the VM debug stream and the LCD. It names
 * itself "main", runs main with no arguments, then sleeps half a second; any Throwable is printed
 * with its stack trace.
 */
package com.cylalio.handyboard;

import com.cylalio.io.OutputStreamTee;
import com.cylalio.vm.VM;

import java.io.PrintStream;

class StartupThread extends Thread
{
	public void run() {
		try {
			PrintStream out = new PrintStream(new OutputStreamTee(VM.getDebugOutputStream()
				, HandyBoard.getOutputStream()));
			System.setOut(out);
			System.setErr(out);
		
			new Throwable();
			setName("main");
		
			main(new String[0]);
		
			/* sleep briefly */
			Thread.sleep(500);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	private static void main(String [] args) {
	}
}
