/*
 * Attaches logging I2C peers at fixed addresses and checks the bytes each device class writes to
 * them. Each log entry is one write in hex, with " read" added when the transfer also reads one
 * byte. take returns the entries since its last call and clears them, so each assertion sees only
 * the latest writes.
 */
package com.cylalio.robotics.effectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cylalio.intellibrain.IntelliBrain;
import com.cylalio.io.I2CMaster;
import com.cylalio.robotics.Motor;
import controller.Board;
import controller.I2CPeer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The devices on IntelliBrain's I2C bus, played by peers attached on the stand-in. */
public class DevantechTest {
    private final I2CMaster mI2C = IntelliBrain.getI2CMaster();

    /** Logs each write in hex; a read answers with mStatus, counting down mBusyReads first. */
    static class Device implements I2CPeer {
        final List<String> mLog = new ArrayList<>();
        int mStatus;
        int mBusyReads;

        public void transfer(byte[] write, byte[] read) {
            StringBuilder line = new StringBuilder();
            for (byte b : write) line.append(String.format("%02x", b & 0xff));
            if (read != null) {
                line.append(" read");
                // With mBusyReads at 2, reads answer 2, then 1, then mStatus.
                read[0] = (byte) (mBusyReads > 0 ? mBusyReads-- : mStatus);
            }
            mLog.add(line.toString());
        }

        String take() {
            String log = mLog.toString();
            mLog.clear();
            return log;
        }
    }

    private Device attach(int address) {
        Device device = new Device();
        Board.i2c.put(address, device);
        return device;
    }

    @Test
    public void md03SetsModeAccelerationSpeedAndDirection() throws IOException {
        Device device = attach(0xb0);
        DevantechMD03 motor = new DevantechMD03(mI2C, 0xb0);
        assertEquals("[0001, 0300, 0200, 0001]", device.take());
        motor.setPower(-5);
        motor.setPower(20);
        // Each power change logs a write starting 02 and then one starting 00; the 00 write
        // carries 02 for -5 and 01 for 20.
        assertEquals("[0250, 0002, 02ff, 0001]", device.take());
        device.mStatus = 200;
        // The status byte 200 reads back as 200, not as a negative byte.
        assertEquals(200, motor.getSoftwareRevision());
        assertThrows(IllegalArgumentException.class, () -> motor.setAcceleration(256));
        // No peer answers at 0xb2, so building a driver there fails.
        assertThrows(IOException.class, () -> new DevantechMD03(mI2C, 0xb2));
    }

    @Test
    public void md22DrivesBothMotorsFromOneAddress() throws IOException {
        Device device = attach(0xb4);
        DevantechMD22 controller = new DevantechMD22(mI2C, 0xb4);
        assertEquals("[0001, 0300, 0100, 0200]", device.take());
        Motor left = controller.getMotor1();
        Motor right = controller.getMotor2();
        left.setPower(10);
        right.setPower(-20);
        left.setPower(20);
        right.brake();
        // Both motors write to 0xb4: motor 1's writes start with 01 and motor 2's with 02, and
        // brake writes 00 for motor 2.
        assertEquals("[0150, 0280, 017f, 0200]", device.take());
        controller.setAcceleration(255);
        // 255 is accepted and written after a 03 byte, while -1 is rejected, as 256 is for the
        // single-motor driver.
        assertEquals("[03ff]", device.take());
        assertThrows(IllegalArgumentException.class, () -> controller.setAcceleration(-1));
    }

    @Test
    public void sp03WaitsWhileBusyThenSpeaksPhrasesAndText() throws IOException {
        Device device = attach(0xc4);
        DevantechSP03 speech = new DevantechSP03(mI2C);
        device.mBusyReads = 2;
        speech.speak(5);
        // speak reads until the device answers 0: two busy reads of 2 and 1, one idle read, then
        // the phrase write.
        assertEquals("[00 read, 00 read, 00 read, 0005]", device.take());
        speech.speak(2, 3, 4, "Hi");
        // After 00 00, one write carries the three numbers, the text's bytes 48 69 and a closing
        // 00, followed by a separate 00 40 write.
        assertEquals("[00 read, 0000020304486900, 0040]", device.take());
        assertThrows(IllegalArgumentException.class, () -> speech.speak(31));
        // Phrase 31 and an 82-character text are both refused.
        assertThrows(IllegalArgumentException.class, () -> speech.speak(0, 0, 0, new String(new char[82])));
    }
}
