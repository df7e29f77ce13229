/*
 * Root class: equality and hash by identity, class names and copies from native helpers, and
 * monitor waits through a native timed wait that turns a pending interrupt into
 * InterruptedException.
 */
package java.lang;

public class Object {
    public Object() {}
    
    public boolean equals(Object obj) { return this == obj; }
    
    private native byte[] getClassNameBytes();
    private native Object cloneHelper();
    public final native void notify();
    public final native void notifyAll();
    private native void threadWait(int ms);
    
    /**
     * A timeout of 0 is passed unchanged to the native wait.
     */
    public final void wait() throws InterruptedException { wait(0); }

    public final void wait(long ms) throws InterruptedException {
        // A negative timeout returns at once without waiting; 0xffffffff ms or more throws
        // IllegalArgumentException, and smaller values are cast to int for the native call.
        if (ms < 0)
            return;
        if (ms >= 0xffffffffL)
            throw new IllegalArgumentException();
        threadWait((int) ms);
        // Thread.interrupted also clears the interrupt flag, so the flag is reset when the
        // exception is thrown.
        if (Thread.interrupted())
            throw new InterruptedException();
    }
        
    public int hashCode() { return System.identityHashCode(this); }
    /**
     * Produces the class name, '@', then the identity hash in lowercase hex without leading zeros.
     */
    public String toString() { return new StringBuilder(getClass().getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).toString(); }
    /**
     * Builds a new Class on every call, so two calls give distinct objects with the same name.
     */
    public Class getClass() { return new Class(new String(getClassNameBytes())); }
          
    protected Object clone() throws CloneNotSupportedException {
        // Only Cloneable instances reach the native copy.
        if (!(this instanceof Cloneable))
            throw new CloneNotSupportedException();
        return cloneHelper();
    }
}
