/*
 * Launches a program through Launcher and checks that its main runs on the thread named "main" and
 * that System.out reaches both the debug console and LCD row 0.
 */
package com.cylalio.intellibrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import controller.Board;
import controller.Launcher;
import org.junit.Test;

public class StartupThreadTest {
    static String sThreadName;

    public static class Program {
        public static void main(String[] args) {
            sThreadName = Thread.currentThread().getName();
            System.out.println("IntelliBrain up");
        }
    }

    @Test
    public void programRunsAsMainAndPrintsToConsoleAndLcd() throws Exception {
        Launcher.run("intellibrain", Program.class.getName());
        assertEquals("main", sThreadName);
        assertTrue(Board.debug.toString().contains("IntelliBrain up\n"));
        // "IntelliBrain up" is 15 characters, so one space fills the 16-column row.
        assertEquals("IntelliBrain up ", new String(Board.lcd[0]));
    }
}
