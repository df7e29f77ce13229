package com.cylalio.intellibrain;

import com.cylalio.io.OutputStreamTee;
import com.cylalio.vm.VM;

import java.io.PrintStream;

/**
 * Sets up output streams and the thread name, then runs main.
 */
class StartupThread extends Thread
{
	/**
	 * Application entry point; empty here.
	 * 
	 * @param args
	 */
	private static void main( String[] args)
	{ 	
	}

	public void run()
	{
		try
		{
			// Output goes both to the debug service and to the IntelliBrain output stream.
			PrintStream printStream = new PrintStream( new OutputStreamTee( VM.getDebugOutputStream(), 
        IntelliBrain.getOutputStream() ));

			// Redirect System.out.print and println; as well as System.err.print and println
			// to the combined stream.
			System.setOut( printStream );
			// err shares the out stream, so both appear in one combined output.
			System.setErr( printStream );
      
      new Throwable();
      
			// Name the thread 'main'.
			setName( "main" );
	
			// Call the application's main method.
			main( new String[0] );
			
			// If possible, give some time for I/O task to complete.
			Thread.sleep( 500 );
		}
		catch (Throwable t)
		{
			// Exceptions from setup, main or the sleep are printed on the redirected err stream.
			t.printStackTrace();
		}
	}  
}
