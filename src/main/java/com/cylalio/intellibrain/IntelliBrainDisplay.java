package com.cylalio.intellibrain;

import com.cylalio.io.Display;

/**
 * The IntelliBrainDisplay class supports the IO interface <code>Display</code>. The display
 * on the IntelliBrain target is a 2 x 16 display.
 * 
 * @see com.cylalio.io.Display
 */
class IntelliBrainDisplay extends Display
{
  /**
   * Create a 2x16 LCD character display.
   */
  IntelliBrainDisplay()
  {
    // Display takes columns first: 16 columns by 2 rows.
    super(16,2);
  }

  /**
   * Draw the character to a position on the display.
   */
  private static native boolean lcdPrintChar(int line, int column, byte letter);

  /* (non-Javadoc)
   * @see com.cylalio.io.Display#printChar(int, int, byte)
   */
  synchronized public boolean printChar(int line, int column, byte letter)
  {
    // Synchronized, so only one thread draws at a time. Returns the native result unchanged.
    return lcdPrintChar(line, column, letter);
  }
}
