package java.io;

public abstract class InputStream {
    /**
     * Returns an estimate of the number of bytes that can be read
     * without blocking. This implementation always returns <code>0</code>.
     */
    public int available() throws IOException {
        return 0;
    }

    /**
     * Closes this input stream. This implementation does nothing.
     */
    public void close() throws IOException {}
    /**
     * Reads the next byte of data, or returns <code>-1</code> at the end
     * of the stream. Subclasses must implement this method.
     */
    public abstract int read() throws IOException;

    /**
     * Reads up to <code>b.length</code> bytes into <code>b</code>; same as
     * <code>read(b, 0, b.length)</code>.
     */
    public int read(byte b[]) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * Reads up to <code>len</code> bytes into <code>b</code> starting at
     * <code>off</code> by calling <code>read()</code> repeatedly. Returns
     * the number of bytes read, or <code>-1</code> if the end of the
     * stream was reached before any byte was read.
     */
    public int read(byte b[], int off, int len) throws IOException {
        // count also tells whether end of stream came before any byte.
        int count = 0;
        for (count = 0; count < len; count++) {
            int next = read();
            // -1 only when nothing was read; a partial read returns its count and the next call
            // reports the end.
            if (next == -1)
                return count == 0 ? -1 : count;
            // off moves along as the write position; len 0 or less reads nothing and returns 0.
            b[off++] = (byte)next;
        }
        return count;
    }
}
