package java.lang;

import java.io.PrintStream;

public final class System {
    /**
     * Null until StartupThread sets them to the stream that tees to the debug console and the
     * display.
     */
    public static PrintStream out;
    public static PrintStream err;

    private System() { }

    public static void setOut(PrintStream stream) { out = stream; }
    public static void setErr(PrintStream stream) { err = stream; }

    public static native long currentTimeMillis();
    public static native int identityHashCode(Object obj);
}
