/*
 * Java thread object whose start, sleep, join, interrupt state, daemon flag and priority are
 * handled by native methods, with per-instance native state created into mThreadData. Constructors
 * record the target Runnable and name and bump a static counter used for default names, and run()
 * forwards to the target when one was given.
 */
package java.lang;

public class Thread implements Runnable {
	private static int mNextId = 0;
	public static final int MIN_PRIORITY=1;
	public static final int NORM_PRIORITY=5;
	public static final int MAX_PRIORITY=10;

	private Runnable mRunnable;
	private String mName;
	private Object mThreadData;

	public static native Thread currentThread();
	public static native void yield();
	public static native boolean interrupted();
	private native Object createThreadData();
	private static native void threadSleep(int msecs);
	private native void threadJoin(int millis);
	public final native int getPriority();
	private native void setThreadPriority(int priority);
	public native void interrupt();
	public native void start();
	public native boolean isInterrupted();
	public final native boolean isAlive();
	public static native int activeCount();
	public native boolean isDaemon();
	public native void setDaemon(boolean on);

	public Thread(Runnable target, String name) {
		mThreadData = createThreadData();
		mRunnable = target;
		mName = name;
		++mNextId;
	}

	/**
	 * Reads mNextId before the delegated constructor increments it, so the name counts the Thread
	 * objects built before this one, named or not: the first ever is Thread-0.
	 */
	public Thread(Runnable target) {
		this(target, new StringBuilder("Thread-").append(mNextId).toString());
	}

	public Thread(String name) {
		this(null, name);
	}

	public Thread() {
		this((Runnable)null);
	}

	public final void setPriority(int newPriority) {
		if (newPriority < MIN_PRIORITY || newPriority > MAX_PRIORITY) {
			throw new IllegalArgumentException();
		}
		setThreadPriority(newPriority);
	}

	/**
	 * Non-positive durations return at once and values at or above 0xffffffff are rejected; after
	 * the native sleep, an interrupted() result of true becomes InterruptedException.
	 */
	public static void sleep(long millis) throws InterruptedException {
		if (millis <= 0) {
			return;
		}
		if (millis >= 0xffffffffL) {
			throw new IllegalArgumentException();
		}
		threadSleep((int) millis);
		if (interrupted()) {
			throw new InterruptedException();
		}
	}

	/**
	 * Unlike sleep, zero is passed on to threadJoin; only negative values return early.
	 */
	public final void join(long millis) throws InterruptedException {
		if (millis < 0) {
			return;
		}
		if (millis >= 0xffffffffL) {
			throw new IllegalArgumentException();
		}
		threadJoin((int) millis);
		if (interrupted()) {
			throw new InterruptedException();
		}
	}

	public final void join() throws InterruptedException {
		join(0);
	}

	public void run() {
		if (mRunnable != null) {
			mRunnable.run();
		}
	}

	public final void setName(String name) {
		mName = name;
	}

	public final String getName() {
		return mName;
	}

	public String toString() {
		String name = getName();
		if (name == null) {
			return super.toString();
		}
		int priority = getPriority();
		return new StringBuilder("Thread[").append(name).append(",").append(priority).append("]").toString();
	}

	public static void dumpStack() {
		try {
			throw new Exception("Stack trace");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
