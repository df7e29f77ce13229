/*
 * Boxed int with decimal text via StringBuilder and a hand-written lowercase hex conversion.
 */
package java.lang;

public class Integer {
    public static final int MIN_VALUE = 0x80000000;
    public static final int MAX_VALUE = 0x7fffffff;

    private int mValue;

    public Integer(int value) { mValue = value; }
    public int intValue() { return mValue; }
    public String toString() { return toString(mValue); }
    public static String toString(int value) { return new StringBuilder().append(value).toString(); }
    /**
     * Fills digits from the right and stops after the last nonzero digit, so there are no leading
     * zeros: 255 gives ff, 0 gives 0, -1 gives ffffffff.
     */
    public static String toHexString(int value) {
      char[] chars = new char[8];

      for (int i = 7; ; i--) {
        int hexChar = value & 0xf;
        if (hexChar < 10)
          chars[i] = (char)('0' + hexChar);
        else
          chars[i] = (char)('a' + hexChar - 10);
        // The unsigned shift brings negative values to zero after eight digits instead of shifting
        // in sign bits forever.
        value >>>= 4;
        if (value == 0)
          return new String(chars, i, 8 - i);
      }
    }
}
