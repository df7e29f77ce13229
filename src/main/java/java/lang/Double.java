/*
 * Boxed double whose constants and checks are built from float bit patterns and float tests, so
 * values are judged at float precision.
 */
package java.lang;

public class Double {
    /**
     * Each constant is the float with that bit pattern widened to double, so MAX_VALUE and
     * MIN_VALUE are the float limits.
     */
    public static final double POSITIVE_INFINITY = (double)Float.intBitsToFloat(0x7f800000);
    public static final double MAX_VALUE         = (double)Float.intBitsToFloat(0x7f7fffff);
    public static final double MIN_VALUE         = (double)Float.intBitsToFloat(0x00000001);
    public static final double NEGATIVE_INFINITY = (double)Float.intBitsToFloat(0xff800000);
    public static final double NaN               = (double)Float.intBitsToFloat(0x7fc00000);

    private double mDoubleValue;

    public Double(double value) {mDoubleValue = value;}
    
    /**
     * Narrows to float first, so a finite double beyond the float range becomes infinite and
     * isInfinite reports true for it.
     */
    public static boolean isNaN(double value) { return Float.isNaN((float)value); }
    public static boolean isInfinite(double value) { return Float.isInfinite((float)value); }
    public static String toString(double value) { return new StringBuilder().append(value).toString(); }
    public boolean isNaN() { return Float.isNaN((float)mDoubleValue); }
    public String toString() { return toString(mDoubleValue); }
}
