// Controller stand-in (not part of the library): a device a caller attaches to the I2C bus.
package controller;

public interface I2CPeer {
    /** Takes the bytes the master writes, then fills read (null when nothing is read). */
    void transfer(byte[] write, byte[] read);
}
