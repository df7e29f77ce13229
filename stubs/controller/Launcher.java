// Controller stand-in (not part of the library): starts a robot program the way the controller's
// VM does, through the board's StartupThread.
package controller;

import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Usage: Launcher intellibrain|handyboard ApplicationClass. Run with the agent, which points
 * StartupThread.main at {@link #application}.
 */
public final class Launcher {
    private static volatile Class<?> sApplication;

    private Launcher() { }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: Launcher intellibrain|handyboard ApplicationClass");
            System.exit(2);
        }
        run(args[0], args[1]);
    }

    /**
     * Creates the board's package-private StartupThread, starts it and waits for it. System.out
     * and System.err, which StartupThread redirects, are given back afterwards.
     */
    public static void run(String board, String applicationClass) throws Exception {
        sApplication = Class.forName(applicationClass);
        Constructor<?> constructor =
            Class.forName("com.cylalio." + board + ".StartupThread").getDeclaredConstructor();
        constructor.setAccessible(true);
        Thread startup = (Thread) constructor.newInstance();
        PrintStream out = System.out;
        PrintStream err = System.err;
        try {
            startup.start();
            startup.join();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
    }

    /** The body of StartupThread.main: the application's main. */
    public static void application(String[] args) throws Throwable {
        try {
            sApplication.getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
