/*
 * Abstract byte-addressed memory whose subclasses supply single-byte reads and writes. The shared
 * methods build big-endian shorts, ints and array transfers from consecutive byte calls, with the
 * most significant byte at the lowest address.
 */
package com.cylalio.io;

import java.io.IOException;

public abstract class EEPROM
{
  protected EEPROM() { }

  public abstract int size();

  public abstract byte readByte(int address) throws IOException;

  public short readShort(int address) throws IOException
  {
    short s = readByte(address++);
    s <<= 8;
    // Only the first byte keeps its sign, because later bytes are masked with 0xff so they add no
    // sign bits; for example, bytes 0x12 and 0xF4 give 0x12F4 and not 0xFFF4.
    return (short)(s | (readByte(address) & 0xff));
  }

  public int readInt(int address) throws IOException
  {
    int i = readByte(address++);
    i <<= 24;
    i |= (readByte(address++) & 0xff) << 16;
    i |= (readByte(address++) & 0xff) << 8;
    return i | (readByte(address) & 0xff);
  }

  public void read(int address, byte[] buffer, int offset, int length)
    throws IOException
  {
    // Copies length bytes into buffer starting at offset, and a zero length reads nothing.
    int end = offset + length;

    for (int i = offset; i < end; i++)
      buffer[i] = readByte(address++);
  }

  public void read(int address, byte[] buffer) throws IOException
  {
    read(address, buffer, 0, buffer.length);
  }


  public abstract void write(int address, byte b) throws IOException;

  public void write(int address, short s) throws IOException
  {
    // Writes the high byte first, which matches the layout readShort expects.
    write(address++, (byte)(s >> 8));
    write(address, (byte)s);
  }

  public void write(int address, int i) throws IOException
  {
    write(address++, (byte)(i >> 24));
    write(address++, (byte)(i >> 16));
    write(address++, (byte)(i >> 8));
    write(address, (byte)i);
  }

  public void write(int address, byte[] buffer, int offset, int length)
    throws IOException
  {
    int end = offset + length;
    for (int i = offset; i < end; i++)
      write(address++, buffer[i]);
  }

  public void write(int address, byte[] buffer) throws IOException
  {
    write(address, buffer, 0, buffer.length);
  }
}
