package com.cylalio.intellibrain;

import com.cylalio.io.EEPROM;

/**
 * The IntelliBrain internal EEPROM
 */
class IntelliBrainCpuEEPROM extends EEPROM {

    private static native int readEeprom(int address);
    private native boolean writeEeprom(int address, byte value);

    /**
     * Get the size of the EEPROM
     * @return the size in bytes
     */
    public int size() {
        // Fixed size in bytes; addresses are passed to the native calls unchecked.
        return 4000;
    }

    /**
     * Read a byte from the EEPROM
     * @param address address of the byte
     * @return the value of the byte
     */
    public byte readByte(int address) {
        int data;
        // -1 from the native read means retry after 5 ms; there is no limit, so a read that keeps
        // returning -1 never finishes.
        while ((data = readEeprom(address)) == -1) {
            try {
                Thread.sleep(5);
            } catch(InterruptedException e) {
            }
        }
        return (byte)data;
    }
    
    /**
     * Writes a byte to the EEPROM
     * @param address address of the byte
     * @param value value to be written
     */
     public void write(int address, byte value) {
        boolean done = false;
        while (!done) {
            // Retries every 5 ms until the native write reports success.
            done = writeEeprom(address, value);
            if (!done) {
                try {
                    Thread.sleep(5);
                } catch(InterruptedException e) {
                }
            }
        }
    }
        
} // class IntelliBrainCpuEEPROM
