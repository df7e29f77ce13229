/*
 * Task with a single no-argument run method, as a Thread executes it.
 */
package java.lang;

public interface Runnable {
    public void run();
}
