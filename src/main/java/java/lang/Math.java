/*
 * Floating-point math built from series and approximations, many of them computed in float
 * precision and widened to double. exp and log sum series until the sum stops changing and pow
 * combines them. sin and tan reduce to cos, and the inverse functions reduce to the rational
 * approximation inside atan2. random draws from a Random created on first use.
 */
package java.lang;

import java.util.Random;

public final class Math {
    public static final double E = 2.718281828459045;
    public static final double PI = 3.141592653589793;

    /**
     * Float value of pi/2, used for quadrant reduction in cos and for the shift in sin.
     */
    private static final float PI_OVER_2 = 1.5707964f;
    private static final double LN2 = 0.69314718055995;
    /**
     * Ratio limits for exp's stopping test.
     */
    private static final float LOWER_BOUND = 0.9999999f;
    private static final float UPPER_BOUND = 1.0f;
    private static final int MAX_INT = Integer.MAX_VALUE;

    private static Random mRandom = null;

    private Math() {}
    
    public static double random() {
        if (mRandom == null)
            mRandom = new Random();
        // nextInt(MAX_INT) gives 0..2^31-2 and the factor is about 2^-31, scaling the result
        // toward the 0 to 1 range; the product is computed in float.
        return mRandom.nextInt(MAX_INT) * 4.656613e-10f;
    }

    public static double ceil(double d) {
        // Casting to int truncates toward zero, which is already the ceiling for negatives and
        // whole numbers: 2.3 gives 3, -2.3 gives -2, 4.0 gives 4.
        return d < 0.0d || d == (int)d ? (int)d : (int)(d + 1.0d);
    }
    
    public static double floor(double d) {
        // Truncation is already the floor for non-negatives; other negatives drop by one: 2.7
        // gives 2, -2.3 gives -3.
        return d < 0.0d && d != (int)d ? (int)(d - 1.0d) : (int)d;
    }

    public static int round(float f) {
        // Adding 0.5 and flooring rounds halves up: 2.5 gives 3, -2.5 gives -2.
        return (int)floor(f + 0.5f);
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    public static double min(double a, double b) {
        return a < b ? a : b;
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    public static double max(double a, double b) {
        return a > b ? a : b;
    }

    public static double exp(double power) {
        // Works on the absolute value and takes the reciprocal at the end, since e^-x = 1/e^x.
        boolean negative = power < 0.0d;
        if (negative) power = -power;
        int i = 1;
        // The sum starts without the series' leading 1, which is added after the loop; term runs
        // through power^i/i!.
        double term = power;
        double exp = 0.0d;
        double ratio;
        // Sum the Taylor series until the sum stops changing
        do {
            double lastExp = exp;
            exp += term;
            term *= power / ++i;
            // On the first pass lastExp is 0, so the ratio is infinite and the loop goes on; the
            // terms are positive, so it ends once the ratio rounds to 1. For power 0 the ratio is
            // 0/0, which is NaN and fails both tests, so the result is 1.
            ratio = exp / lastExp;
        } while (ratio < LOWER_BOUND || ratio > UPPER_BOUND); 
        exp += 1.0d;
        return negative ? 1.0d / exp : exp;
    }
    
    public static double log(double x) {
        // Arguments below 1 use log(x) = -log(1/x), so the code below sees only x of at least 1.
        if (x < 1.0d)
            return -log(1.0d / x);
        // log 0 arrives here as -log(infinity), which the doubling below would never pass.
        if (x == Double.POSITIVE_INFINITY)
            return x;

        // Doubles p until it passes x, then steps back once, so p is the largest power of two not
        // above x and y its exponent: x=10 ends with y=3 and p=8.
        double y = 0.0d;
        double p = 1.0d;
        while (p <= x) {
            y += 1.0d;
            p *= 2.0d;
        }
        y -= 1.0d;
        p /= 2.0d;
        
        // a lies in [1,2), so z = (1-a)/(1+a) is in (-1/3, 0], and log(a) is -2 times z + z^3/3 +
        // z^5/5 + ...
        double a = x / p;
        double z = (1.0d - a) / (1.0d + a);
        double x2 = z * z;
        double result = z;

        for (int k = 1; ; k++) {
            z *= x2;
            double last = result;
            result += z / (2 * k + 1);
            // Stops when a term no longer changes the double sum.
            if (result == last)
                break;
        }
        
        // e.g. x=10 gives 3*ln2 + ln(1.25), about 2.303.
        return y * LN2 - 2.0d * result;
    }

    public static double pow(double a, double b) {
        // Uses a^b = e^(b ln a); e.g. pow(2, 3) is exp(3 ln 2), 8 within series precision.
        return exp(b * log(a));
    }
    
    public static double abs(double a) {
        // 0.0 - a turns -0.0 into 0.0; NaN stays NaN.
        return (a <= 0.0d) ? 0.0d - a : a;
    }

    public static float abs(float a) {
        // Clearing the sign bit also turns -0.0f into 0.0f and leaves NaN a NaN.
        return Float.intBitsToFloat(Float.floatToRawIntBits(a) & 0x7fffffff);        
    }

    public static int abs(int a) {
        // Negating Integer.MIN_VALUE overflows back to itself, so that input stays negative.
        return a < 0 ? -a : a;
    }

    public static double sin(double a) {
        // Uses sin(a) = cos(a - pi/2) with the float value of pi/2.
        return cos(a - PI_OVER_2);
    }

    public static double cos(double a) {
        // The argument is narrowed to float first, so very large or very precise inputs lose
        // digits.
        float x = (float)a;
        if (Float.isNaN(x) || Float.isInfinite(x))
            return Double.NaN;
        boolean negative = false;
        // cos is even, so a negative argument is mirrored; only the quadrant switch below sets
        // negative.
        if (x < 0)
            x = -x;
        // Counts whole quarter turns and reduces x into [0, pi/2): x=4.0 gives piMultiple 2 and x
        // about 0.858.
        int piMultiple = (int)(x / PI_OVER_2);
        if (piMultiple > 0) {
            x -= piMultiple * (double)PI_OVER_2;
        }

        // The quarter picks sign and mirroring: 1 uses -cos(pi/2 - x), 2 uses -cos(x), 3 uses
        // cos(pi/2 - x).
        switch (piMultiple & 0x3) {
        case 0:
            break;
        case 1:
            negative = true;
            x = PI_OVER_2 - x;
            break;
        case 2:
            negative = true;
            break;
        case 3:
            x = PI_OVER_2 - x; 
            break;
        }
        
        float x2 = x * x;
        // Rational approximation of cos on [0, pi/2]
        double y =
            (double)(0.9457092f + (-0.43053207f + 0.01914993f * x2) * x2) /
            (0.94570935f + (0.042321198f + 0.0009106318f * x2) * x2);
        return negative ? -y : y;
    }
    
    public static double sqrt(double a) {
        // Computed in float; negative and NaN inputs give NaN, and zero of either sign is returned
        // as given.
        float x = (float)a;
        if ((x < 0.0f) || Float.isNaN(x)) return Double.NaN;
        if (x == 0.0f) return a;
        int intBits = Float.floatToRawIntBits(x);
        
        // Halves the exponent, taken relative to 0x3f800000, the pattern of 1.0f, and halves the
        // mantissa bits for a first guess; e.g. 16.0f is 0x41800000, which becomes 0x40800000,
        // exactly 4.0.
        intBits = (((intBits - 0x3f800000) >> 1) + 0x3f800000) & 0x7f800000 |
            ((intBits & 0x007fffff) >> 1);
        float y = Float.intBitsToFloat(intBits);
        int step = 0;

        for (;;) {
            float last = y;
            // Newton's step for y*y = x; the loop stops when two guesses differ by at most one
            // step in their bit patterns.
            y = (y + x / y) / 2.0f;
            step = Float.floatToRawIntBits(y) - Float.floatToRawIntBits(last);
            if (step < 0)
                step = -step;
            if (step <= 1)
                break;
        }
        return y;
    }

    public static double tan(double x) {
        // Both parts come from cos, so any NaN or infinity from it carries into the quotient.
        return sin(x) / cos(x);
    }

    public static double atan(double x) {
        return atan2(x, 1.0d);
    }

    public static double atan2(double y, double x) {
        float ax = abs((float)x);
        float ay = abs((float)y);
        // Both parts below 1e-7 in size return 0, so atan2(0, 0) is 0.
        if (ax < 1.0e-7d && ay < 1.0e-7d) return 0.0d;
        // Gives atan2Helper only ratios no larger than 1 in size: with |x| > |y| it takes y/x and
        // shifts by pi when x is negative, otherwise it uses pi/2 with y's sign plus atan(-x/y);
        // e.g. atan2(1, -1) takes the second branch, pi/4 + pi/2 = 3pi/4.
        if (ax > ay) {
            if (x < 0.0d) {
                if (y >= 0.0d)
                    return atan2Helper(y / x) + PI;
                else
                    return atan2Helper(y / x) - PI;
            } else {
                    return atan2Helper(y / x);
            }
        } else {
            if (y < 0.0d)
                return atan2Helper(-x / y) - PI / 2.0d;
            else
                return atan2Helper(-x / y) + PI / 2.0d;
        }
    }

    private static double atan2Helper(double x) {
        // Rational approximation of atan for arguments between -1 and 1, evaluated in float.
        float x2 = (float)x * (float)x;
        return (
          (0.7162721f + 0.29968578f * x2) * x) /
          (0.71631646f + (0.5377299f + 0.039516203f * x2) * x2);
    }
    
    public static double acos(double x) {
        // atan2 keeps negative arguments in the second quadrant: acos(-1) is pi.
        return atan2(sqrt(1.0d - x * x), x);
    }

    public static double asin(double x) {
        // asin(x) = atan(x / sqrt(1 - x^2)); at x = 1 the divisor is 0, the ratio is infinite, and
        // atan2 turns it into pi/2.
        return atan(x / sqrt(1.0d - x * x));
    }

    public static double toDegrees(double angrad) {
        // Multiplies by 180/pi.
        return angrad * 57.29577951308232;
    }

    public static double toRadians(double angdeg) {
        // Multiplies by pi/180.
        return angdeg * 0.017453292519943295;
    }
}
