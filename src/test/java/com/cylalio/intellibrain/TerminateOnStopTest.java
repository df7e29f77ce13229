/*
 * Runs a small program in a second JVM through controller.Launcher and checks that pressing stop
 * ends it. The child turns terminate-on-stop on, prints "running", presses stop from another
 * thread, and then sleeps five seconds before it would print again. The test reads the child's
 * merged output to its end, then expects exit code 0, the termination line and no sign of the
 * second print.
 */
package com.cylalio.intellibrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import controller.Board;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class TerminateOnStopTest {
    /** Presses stop while it runs, as a person at the controller would. */
    public static class Program {
        public static void main(String[] args) throws Exception {
            IntelliBrain.setTerminateOnStop(true);
            System.out.println("running");
            new Thread(() -> Board.pressStop(true)).start();
            Thread.sleep(5000);
            System.out.println("still running");
        }
    }

    @Test
    public void stopButtonEndsTheProgram() throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        // The child gets this JVM's -javaagent arguments, so it runs under the same agents.
        for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments())
            if (argument.startsWith("-javaagent:")) command.add(argument);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("controller.Launcher");
        command.add("intellibrain");
        command.add(Program.class.getName());
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading to the end of the stream waits for the child to close its output, and it keeps
        // the pipe drained before waitFor.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        assertTrue(output, output.startsWith("running\n") && output.contains("stop: program terminated\n"));
        assertFalse(output, output.contains("still running"));
    }
}
