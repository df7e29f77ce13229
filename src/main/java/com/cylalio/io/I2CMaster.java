/*
 * Bus master contract: set the frequency, then write and read at device addresses.
 */
package com.cylalio.io;

import java.io.IOException;

public interface I2CMaster
{
  void setFrequency(int f) throws IOException;

  void transfer(int address, byte[] writeData, byte[] readData) throws IOException;
}
