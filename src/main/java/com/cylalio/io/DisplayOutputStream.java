/*
 * Turns a byte stream into text on a Display, keeping a screen-sized line buffer, a cursor, and a
 * per-line flag marking rows to redraw. Writes update the buffer, and flush sends only the flagged
 * rows through Display.print. Scrolling moves the cursor down or shifts the rows up at the bottom.
 * The buffers, the cursor and the pending-newline flag are static, so all instances share them.
 */
package com.cylalio.io;

import java.io.IOException;
import java.io.OutputStream;

public class DisplayOutputStream extends OutputStream
{
  private Display mDisplay;
  private static byte[][] mLines;
  private static boolean[] mModified;
  private byte mWidth;
  private byte mHeight;

  /**
   * A line feed sets this flag, and the move to the next line waits for the next printable byte,
   * so a trailing newline does not scroll.
   */
  private static boolean mNewLine = false;
  private static byte mCurrentLine = 0;
  private static byte mCurrentChar = 0;

  public DisplayOutputStream(Display display)
  {
    mDisplay = display;
    mWidth = (byte)display.getWidth();
    mHeight = (byte)display.getHeight();
    mLines = new byte[mHeight][mWidth];
    mModified = new boolean[mHeight];
    for (int line = 0; line < mHeight; line++)
    {
      mModified[line] = false;
      for (int j = 0; j < mWidth; j++)
        mLines[line][j] = (byte)' ';
    }
  }

  public void write(byte[] b) throws IOException { write(b, 0, b.length); }

  public void write(byte[] b, int offset, int length) throws IOException
  {
    // The inherited method passes each byte through write(int), and then one flush draws the whole
    // batch.
    super.write(b, offset, length);
    flush();
  }

  public void write(int b)
  {
    byte c = (byte)b;

    switch (c)
    {
    case '\r': // carriage return
      mCurrentChar = 0;
      break;

    case '\n': // new line
      mNewLine = true;
      break;

    default:
      if (mNewLine || (mCurrentChar >= mWidth)) scroll();
      mLines[mCurrentLine][mCurrentChar++] = c;
      mModified[mCurrentLine] = true;
    }
  }

  public void flush()
  {
    for (int i = 0; i < mHeight; i++)
      if (mModified[i])
      {
        mDisplay.print(i, mLines[i]);
        mModified[i] = false;
      }
  }

  private void scroll()
  {
    byte lastLine = (byte)(mHeight - 1);

    if (mCurrentLine == lastLine)
    {
      // On the bottom row the row arrays rotate up, and the old top array is reused as the new
      // blanked bottom row.
      byte[] firstLine = mLines[0];

      for (int line = 1; line < mHeight; line++)
      {
        mModified[line - 1] = true;
        mLines[line - 1] = mLines[line];
      }

      mLines[lastLine] = firstLine;
    }
    else
      mCurrentLine++;

    mCurrentChar = 0;
    for (int i = 0; i < mWidth; i++)
      mLines[mCurrentLine][i] = (byte)' ';
    mModified[mCurrentLine] = true;
    flush();

    mNewLine = false;
  }
}
