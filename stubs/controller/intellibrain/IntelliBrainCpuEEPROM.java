// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainCpuEEPROM.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainCpuEEPROM {
    private IntelliBrainCpuEEPROM() { }

    public static int readEeprom(int address) { return Board.eeprom[address] & 0xff; }

    public static boolean writeEeprom(Object eeprom, int address, byte value) {
        Board.eeprom[address] = value;
        return true;
    }
}
