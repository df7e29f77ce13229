/*
 * Launches a program through Launcher and checks that its main runs on the thread named "main" and
 * that System.out reaches both the debug console and LCD row 0, padded to 16 columns.
 */
package com.cylalio.handyboard;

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
            System.out.println("Handy Board up");
        }
    }

    @Test
    public void programRunsAsMainAndPrintsToConsoleAndLcd() throws Exception {
        Launcher.run("handyboard", Program.class.getName());
        assertEquals("main", sThreadName);
        assertTrue(Board.debug.toString().contains("Handy Board up\n"));
        assertEquals("Handy Board up  ", new String(Board.lcd[0]));
    }
}
