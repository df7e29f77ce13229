/*
 * Appends text and formatted values into a byte array that grows on demand, tracking the used
 * prefix in mLength; toString copies that prefix into a new String. Every append path reserves
 * space through ensureCapacity before writing, numbers are formatted into char arrays and passed
 * to append(char[], int, int), and chars are narrowed to their low byte like String's storage.
 */
package java.lang;

public class StringBuilder {
	private byte[] mBytes;

	private int mLength = 0;

	public StringBuilder() {
		mBytes = new byte[16];
	}

	public StringBuilder(int length) {
		mBytes = new byte[length];
	}

	public StringBuilder(String s) {
		mBytes = s.getBytes();
		mLength = mBytes.length;
	}

	/**
	 * Requests no larger than the array do nothing; otherwise the new array is 16 bytes past the
	 * request and receives the mLength used bytes.
	 */
	public void ensureCapacity(int length) {
		if (length > mBytes.length) {
			byte[] old = mBytes;
			mBytes = new byte[length + 16];
			int count = mLength;
			for (int i = 0; i < count; ++i) {
				mBytes[i] = old[i];
			}
		}
	}

	public int length() {
		return mLength;
	}

	/**
	 * Extending zero-fills the added range; shortening only moves mLength back and leaves old
	 * bytes in place.
	 */
	public void setLength(int length) {
		if (length < 0) {
			throw new IndexOutOfBoundsException();
		}
		ensureCapacity(length);
		byte[] bytes = mBytes;
		for (int i = mLength; i < length; ++i) {
			bytes[i] = 0;
		}
		mLength = length;
	}

	public StringBuilder append(String s) {
		int len = s.length();
		ensureCapacity(mLength + len);
		s.getBytes(0, len, mBytes, mLength);
		mLength += len;
		return this;
	}

	public StringBuilder append(char[] data, int offset, int count) {
		ensureCapacity(mLength + count);
		while (count-- > 0) {
			mBytes[mLength++] = (byte) data[offset++];
		}
		return this;
	}

	public StringBuilder append(char[] data) {
		return append(data, 0, data.length);
	}

	public StringBuilder append(char c) {
		ensureCapacity(mLength + 1);
		mBytes[mLength++] = (byte) c;
		return this;
	}

	public StringBuilder append(int i) {
		char[] data = new char[11];
		int offset = 10;
		int v = i;
		/* special case: the minimum value cannot be negated */
		if (v < 0) {
			if (v == Integer.MIN_VALUE) {
				return append("-2147483648");
			}
			else {
				v = -v;
			}
		}
		do {
			int digit = v % 10;
			data[offset--] = (char)('0' + digit);
			v /= 10;
		} while (v != 0);
		if (i < 0) {
			data[offset--] = '-';
		}
		return append(data, offset + 1, 10 - offset);
	}

	/**
	 * 20 chars hold the 19 digits of the largest long plus a minus sign; digits fill from index 19
	 * downward.
	 */
	public StringBuilder append(long i) {
		char[] data = new char[20];
		int offset = 19;
		long v = i;
		/* special case: the minimum value cannot be negated */
		if (v < 0) {
			if (v == Long.MIN_VALUE) {
				return append("-9223372036854775808");
			}
			else {
				v = -v;
			}
		}
		do {
			long digit = v % 10;
			data[offset--] = (char)('0' + (int) digit);
			v /= 10;
		} while (v != 0);
		if (i < 0) {
			data[offset--] = '-';
		}
		return append(data, offset + 1, 19 - offset);
	}

	public StringBuilder append(float f) {
		if (Float.isNaN(f)) {
			return append("NaN");
		}
		if (Float.isInfinite(f)) {
			if (f < 0) {
				return append("-Infinity");
			}
			return append("Infinity");
		}
		boolean negative;
		if (f < 0) {
			negative = true;
			f = -f;
		}
		else if (f == 0) {
			// -0.0 fails the f < 0 test, so a negative raw bit pattern is what marks it.
			if (Float.floatToRawIntBits(f) < 0) {
				return append("-0.0");
			}
			return append("0.0");
		}
		else {
			negative = false;
		}
		// The exponent truncates toward zero: 1234.5 gives pow10 3 and mantissa1k 1235, printed
		// 1.235E3, and 0.05 gives -1 and 500, printed 0.500E-1.
		int pow10 = (int) ((float) Math.log(f) * 0.434294482f);
		int mantissa1k = (int) (f / (float) Math.pow(10.0, pow10) * 1000.0f + 0.5f);
		if (negative) {
			append('-');
		}
		append(mantissa1k/1000);
		append('.');
		int decimal = mantissa1k % 1000;
		// Pads the fraction to three digits: mantissa1k 1005 yields decimal 5, printed as 1.005
		// rather than 1.5.
		if (decimal < 100) {
			append('0');
			if (decimal < 10) {
				append('0');
			}
		}
		append(decimal);
		if (pow10 != 0) {
			append('E');
			append(pow10);
		}
		return this;
	}

	public StringBuilder append(double f) {
		return append((float) f);
	}

	public StringBuilder append(boolean b) {
		if (b) {
			return append("true");
		}
		return append("false");
	}

	public StringBuilder append(Object obj) {
		if (obj == null) {
			return append("null");
		}
		return append(obj.toString());
	}

	public String toString() {
		return new String(mBytes, 0, mLength);
	}
}
