/*
 * Reads and writes single bytes of an EEPROM over I2C using two-byte addresses. Both methods are
 * synchronized, so calls from several threads don't interleave their transfers. Each write is
 * followed by a fixed sleep so the device can finish before it is accessed again.
 */
package com.cylalio.robotics;

import com.cylalio.io.EEPROM;
import com.cylalio.io.I2CMaster;

import java.io.IOException;

public class I2CEEPROM extends EEPROM {
        private I2CMaster mI2CMaster;
        private int mI2CAddress;
        private int mSize;
        private int mWriteDelay;
        
        public I2CEEPROM (I2CMaster i2cMaster, int i2cAddress, int size, int writeDelay)
        {
                mI2CMaster = i2cMaster;
                mI2CAddress = i2cAddress;
                mSize = size;
                mWriteDelay = writeDelay;
        }
        
        public int size ()
        {
                return mSize;
        }
        
        public synchronized byte readByte (int address) throws IOException
        {
                byte[] b = new byte[1];
                // Sends the high byte first: address 0x1234 goes out as 0x12 then 0x34, and any
                // bits above 16 are dropped.
                byte[] addr = { (byte) (address >> 8), (byte) address };
                mI2CMaster.transfer (mI2CAddress, addr, b);
                return b[0];
        }
        
        public synchronized void write (int address, byte value) throws IOException
        {
                byte[] data = { (byte) (address >> 8), (byte) address, value };
                mI2CMaster.transfer (mI2CAddress, data, null);
                // An interrupt cuts the delay short and is ignored.
                try { Thread.sleep (mWriteDelay); } catch (InterruptedException ex) {}
        }
}
