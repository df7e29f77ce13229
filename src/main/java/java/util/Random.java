/*
 * Produces pseudo-random ints from a 48-bit seed, which is advanced by a linear congruential step
 * that every nextInt call goes through.
 */
package java.util;

public class Random {
  private long mSeed;

  public Random(long seed) {
    mSeed = seed;
  }

  public Random() {
    mSeed = -1144246097139832951L + System.currentTimeMillis();
  }

  // 48-bit linear congruential step
  protected synchronized int next(int bits) {
    mSeed = (mSeed * 0x5deece66dL + 0xbL) & ((1L << 48) - 1);
    return (int)(mSeed >>> (48 - bits));
  }

  public int nextInt() {
    return next(32);
  }

  public int nextInt(int limit) {
    int result = nextInt() % limit;
    // A remainder such as -7 % 5 gives -2, and adding limit yields 3.
    return result >= 0 ? result : (result + limit);
  }
}
