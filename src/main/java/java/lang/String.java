/*
 * Immutable text stored as one byte per character: char input keeps only each char's low 8 bits,
 * and toCharArray widens bytes back to values 0 to 255. Public constructors and getBytes copy
 * arrays so callers cannot change the content, and the hash code is computed on first request and
 * cached in mHashCode.
 */
package java.lang;

public class String {
	private byte[] mBytes;

	private int mHashCode;

	public String() {
		mBytes = new byte[0];
		mHashCode = 0;
	}

	public String(byte[] bytes) {
		mBytes = bytes.clone();
		mHashCode = 0;
	}

	public String(byte[] bytes, int offset, int length) {
		mBytes = new byte[length];
		for (int i = 0; i < length; ++i) {
			mBytes[i] = bytes[offset++];
		}
	}

	public String(String s) {
		this(s.getBytes());
	}

	public String(char[] data, int offset, int length) {
		mHashCode = 0;
		mBytes = new byte[length];
		for (int i = 0; i < length; ++i) {
			mBytes[i] = (byte) data[offset++];
		}
	}

	public String(char[] data) {
		this(data, 0, data.length);
	}

	/**
	 * Keeps the array without copying; within the class only createString calls it, passing hash 0
	 * so hashCode computes the value later.
	 */
	private String(byte[] bytes, int hashCode) {
		mBytes = bytes;
		mHashCode = hashCode;
	}

	private static String createString(byte[] bytes) {
		return new String(bytes, 0);
	}

	public byte[] getBytes() {
		return mBytes.clone();
	}

	public char[] toCharArray() {
		char[] result = new char[mBytes.length];
		for (int i = 0; i < result.length; ++i) {
			result[i] = (char) (mBytes[i] & 0xff);
		}
		return result;
	}

	/**
	 * Folds bytes from last to first, doubling and adding each: for bytes {1, 2}, hc starts at 3,
	 * becomes 3*2+2=8, then 8*2+1=17. A result of 0 is not cached and is recomputed on each call.
	 */
	public int hashCode() {
		if (mHashCode == 0) {
			byte[] bytes = mBytes;
			int hc = bytes.length + 1;
			int i = bytes.length - 1;
			for ( ; i >= 0; --i) {
				hc = (hc << 1) + bytes[i];
			}
			mHashCode = hc;
		}
		return mHashCode;
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof String)) {
			return false;
		}
		byte[] lBytes = mBytes;
		byte[] rBytes = ((String)o).mBytes;
		if (lBytes.length != rBytes.length) {
			return false;
		}
		for (int i = lBytes.length - 1; i >= 0; --i) {
			if (lBytes[i] != rBytes[i]) {
				return false;
			}
		}
		return true;
	}

	public void getBytes(int start, int end, byte[] dst, int dstOffset) {
		byte[] src = mBytes;
		for (int i = start; i < end; ++i) {
			dst[dstOffset++] = src[i];
		}
	}

	public int length() {
		return mBytes.length;
	}

	public static String valueOf(Object o) {
		return o.toString();
	}

	public String toString() {
		return this;
	}
}
