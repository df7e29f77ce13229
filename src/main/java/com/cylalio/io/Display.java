/*
 * Base class for fixed-size character displays: subclasses draw single characters, and print fills
 * one whole line, padding with spaces or truncating to the width and retrying each refused
 * character after yielding the thread.
 */
package com.cylalio.io;

public abstract class Display
{
  private byte mWidth;
  private byte mHeight;

  protected Display(int cols, int rows)
  {
    mWidth = (byte)cols;
    mHeight = (byte)rows;
  }

  public int getWidth() { return mWidth; }
  public int getHeight() { return mHeight; }

  public abstract boolean printChar(int line, int column, byte b);

  public void print(int line, String s) { print(line, s.getBytes()); }

  public void print(int line, byte[] chars)
  {
    for (int i = 0; i < mWidth; i++)
    {
      byte b = (i < chars.length) ? chars[i] : (byte)' ';
      while (!printChar(line, i, b)) Thread.yield();
    }
  }
}
