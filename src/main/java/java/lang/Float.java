/*
 * Boxed float whose constants and tests rest on IEEE 754 bit patterns obtained through two native
 * conversions.
 */
package java.lang;

public class Float {
    /**
     * The constants are made from raw bits by the native conversion, which therefore runs during
     * the class's static setup.
     */
    public static final float POSITIVE_INFINITY = intBitsToFloat(0x7f800000);
    public static final float MAX_VALUE         = intBitsToFloat(0x7f7fffff);
    public static final float MIN_VALUE         = intBitsToFloat(0x00000001);
    public static final float NEGATIVE_INFINITY = intBitsToFloat(0xff800000);
    public static final float NaN               = intBitsToFloat(0x7fc00000);

    public static native int   floatToRawIntBits(float value);
    public static native float intBitsToFloat(int i);

    private float mFloatValue;

    public Float(float value) {mFloatValue = value;}

    /**
     * Clears the sign bit and looks for a pattern above infinity's; e.g. NaN 0x7fc00000 is greater
     * than 0x7f800000, while infinity itself is equal and fails the test.
     */
    public static boolean isNaN(float value) { return ((floatToRawIntBits(value) & 0x7fffffff) > 0x7f800000); }
    /**
     * All exponent bits set and a zero fraction; masking the sign bit lets negative infinity match.
     */
    public static boolean isInfinite(float value) { return ((floatToRawIntBits(value) & 0x7fffffff) == 0x7f800000); }
    /**
     * Decimal text comes from StringBuilder's float append.
     */
    public static String toString(float value) { return new StringBuilder().append(value).toString(); }
    public boolean isNaN() { return isNaN(mFloatValue); }
    public String toString() { return toString(mFloatValue); }
}
