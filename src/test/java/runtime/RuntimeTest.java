/*
 * Tests the library's replacements for Math, StringBuilder, StringBuffer, Integer, Long, String,
 * Float and Random, loaded through RuntimeClasses. Each boxed argument selects the matching
 * primitive overload, and results come back boxed. Math results must agree with the JDK within a
 * tolerance; text and integer results must match exactly.
 */
package runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RuntimeTest {
    /**
     * JUnit creates a new test object for each test, so each test gets its own loader and freshly
     * initialized classes.
     */
    private final RuntimeClasses mRuntime = new RuntimeClasses();

    private double math(String function, Object... arguments) throws Exception {
        // Widens any numeric result to double, so round, which returns an integer, compares like
        // the other functions.
        return ((Number) mRuntime.call("runtime.lang.Math", function, arguments)).doubleValue();
    }

    @Test(timeout = 10000)
    public void mathAgreesWithTheJdk() throws Exception {
        // Steps of 0.37 from -7 sample 38 points across several periods. floor and ceil must match
        // the JDK exactly.
        for (double a = -7; a <= 7; a += 0.37) {
            assertEquals(Math.sin(a), math("sin", a), 1e-3);
            assertEquals(Math.cos(a), math("cos", a), 1e-3);
            assertEquals(Math.atan(a), math("atan", a), 1e-3);
            assertEquals(Math.atan2(a, -2.5), math("atan2", a, -2.5), 1e-3);
            assertEquals(Math.floor(a), math("floor", a), 0);
            assertEquals(Math.ceil(a), math("ceil", a), 0);
        }
        for (double x = -1; x <= 1; x += 0.125) {
            assertEquals(Math.acos(x), math("acos", x), 1e-3);
            // Scaling by 0.99 keeps asin's arguments within ±0.99, while acos is sampled all the
            // way to both ends.
            assertEquals(Math.asin(x * 0.99), math("asin", x * 0.99), 1e-3);
        }
        assertEquals(Math.PI, math("acos", -1.0), 1e-6);
        assertEquals(Math.tan(1), math("tan", 1.0), 1e-3);
        assertEquals(Math.sqrt(2), math("sqrt", 2.0), 1e-6);
        assertTrue(Double.isNaN(math("sqrt", -1.0)));
        assertEquals(Math.exp(1), math("exp", 1.0), 1e-5);
        assertEquals(Math.exp(-2), math("exp", -2.0), 1e-6);
        assertEquals(Math.log(10), math("log", 10.0), 1e-6);
        assertEquals(Math.log(0.2), math("log", 0.2), 1e-6);
        assertEquals(1024, math("pow", 2.0, 10.0), 1e-3);
        assertEquals(Double.NEGATIVE_INFINITY, math("log", 0.0), 0);
        assertEquals(0, math("pow", 0.0, 2.0), 0);
        // A Float argument selects round(float). Halves round upward, so 2.5f gives 3 and -2.5f
        // gives -2.
        assertEquals(3, math("round", 2.5f), 0);
        assertEquals(-2, math("round", -2.5f), 0);
        assertEquals(2.5, math("abs", -2.5), 0);
        assertEquals(0.1, math("abs", -0.1), 0);
    }

    private String append(String builder, Object value) throws Exception {
        // Loads the builder through the same loader, constructs it empty and calls the append
        // overload that matches the boxed value. For example, -42 reaches append(int) and
        // 123456789012L reaches append(long).
        Class<?> type = mRuntime.loadClass(builder);
        Object instance = type.getConstructor().newInstance();
        RuntimeClasses.invoke(type, instance, "append", value);
        return instance.toString();
    }

    @Test
    public void stringBuilderAndStringBufferFormatNumbers() throws Exception {
        for (String builder : new String[] {"runtime.lang.StringBuilder", "runtime.lang.StringBuffer"}) {
            assertEquals("-42", append(builder, -42));
            assertEquals("-2147483648", append(builder, Integer.MIN_VALUE));
            assertEquals("123456789012", append(builder, 123456789012L));
            assertEquals("-9223372036854775808", append(builder, Long.MIN_VALUE));
            assertEquals("true", append(builder, true));
            // Unlike the JDK's Float.toString, the expected text keeps three decimals and moves
            // large or small magnitudes into an exponent. So 12345f gives 1.235E4 and -0.0025f
            // gives -0.250E-2.
            assertEquals("1.235E4", append(builder, 12345f));
            assertEquals("-0.250E-2", append(builder, -0.0025f));
            assertEquals("0.500", append(builder, 0.5f));
            assertEquals("NaN", append(builder, Float.NaN));
            assertEquals("-Infinity", append(builder, Float.NEGATIVE_INFINITY));
            assertEquals("-0.0", append(builder, -0.0f));
        }
    }

    @Test
    public void hexStringsKeepEveryDigit() throws Exception {
        assertEquals("0", mRuntime.call("runtime.lang.Integer", "toHexString", 0));
        assertEquals("1f", mRuntime.call("runtime.lang.Integer", "toHexString", 0x1f));
        // Hex digits read the value as unsigned, so the sign bit of MIN_VALUE shows as 80000000.
        assertEquals("80000000", mRuntime.call("runtime.lang.Integer", "toHexString", Integer.MIN_VALUE));
        assertEquals("0", mRuntime.call("runtime.lang.Long", "toHexString", 0L));
        assertEquals("1f", mRuntime.call("runtime.lang.Long", "toHexString", 0x1fL));
        assertEquals("ffffffffffffffff", mRuntime.call("runtime.lang.Long", "toHexString", -1L));
        Class<?> longClass = mRuntime.loadClass("runtime.lang.Long");
        // The renamed Long's constants must equal the JDK's, and both sides compare as boxed Long
        // values.
        assertEquals(Long.MIN_VALUE, longClass.getField("MIN_VALUE").get(null));
        assertEquals(Long.MAX_VALUE, longClass.getField("MAX_VALUE").get(null));
    }

    @Test
    public void highCharactersAndNaNKeepTheirMeaning() throws Exception {
        // This loader renames only String, so the class under test works with the JDK's other
        // classes.
        Class<?> string = new RuntimeClasses("java/lang/String").loadClass("runtime.lang.String");
        // Byte 0xe9 is negative as a signed byte, yet it must become the character U+00E9 rather
        // than a sign-extended value.
        Object text = string.getConstructor(byte[].class).newInstance((Object) new byte[] {'a', (byte) 0xe9});
        assertArrayEquals(new char[] {'a', '\u00e9'}, (char[]) string.getMethod("toCharArray").invoke(text));
        RuntimeClasses floats = new RuntimeClasses("java/lang/Float");
        assertEquals(false, floats.call("runtime.lang.Float", "isInfinite", Float.NaN));
        assertEquals(true, floats.call("runtime.lang.Float", "isInfinite", Float.NEGATIVE_INFINITY));
    }

    @Test
    public void randomRepeatsForASeedAndStaysInRange() throws Exception {
        Class<?> random = mRuntime.loadClass("runtime.util.Random");
        // Two generators share seed 42 and must return the same 200 values. The one seeded with 7
        // must differ at least once, and its nextInt(10) must stay within 0 to 9.
        Object first = random.getConstructor(long.class).newInstance(42L);
        Object second = random.getConstructor(long.class).newInstance(42L);
        Object other = random.getConstructor(long.class).newInstance(7L);
        boolean differs = false;
        for (int i = 0; i < 200; i++) {
            int value = (Integer) RuntimeClasses.invoke(random, first, "nextInt");
            assertEquals(value, RuntimeClasses.invoke(random, second, "nextInt"));
            differs |= value != (Integer) RuntimeClasses.invoke(random, other, "nextInt");
            int bounded = (Integer) RuntimeClasses.invoke(random, other, "nextInt", 10);
            assertTrue(bounded >= 0 && bounded < 10);
        }
        assertTrue(differs);
    }
}
