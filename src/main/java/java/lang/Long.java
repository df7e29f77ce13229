/*
 * Boxed long with decimal text via StringBuilder and a hand-written lowercase hex conversion.
 */
package java.lang;

public class Long {
    public static final long MIN_VALUE = 0x8000000000000000L;
    public static final long MAX_VALUE = 0x7fffffffffffffffL;

    private long mValue;

    public Long(long value) { mValue = value; }
    public long longValue() { return mValue; }
    public String toString() { return toString(mValue); }
    public static String toString(long value) { return new StringBuilder().append(value).toString(); }
    public static String toHexString(long value) {
      char[] chars = new char[16];

      for (int i = 15; ; i--) {
        // Casting to int keeps the low bits, and the mask leaves the lowest digit, 0..15.
        int hexChar = (int)value & 0xf;
        if (hexChar < 10)
          chars[i] = (char)('0' + hexChar);
        else
          chars[i] = (char)('a' + hexChar - 10);
        // The unsigned shift ends the loop after at most 16 digits, even for negative values: -1
        // gives sixteen f digits.
        value >>>= 4;
        if (value == 0)
          return new String(chars, i, 16 - i);
      }
    }
}
