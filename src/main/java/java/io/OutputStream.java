package java.io;

public abstract class OutputStream {
    /**
     * Writes all bytes of <code>b</code> by calling the one-byte
     * <code>write</code> for each of them.
     */
    public void write(byte b[]) throws IOException {
        for (int i = 0; i < b.length; i++)
            write(b[i]);
    }

    /**
     * Writes <code>len</code> bytes of <code>b</code> starting at
     * <code>off</code> by calling the one-byte <code>write</code> for
     * each of them.
     */
    public void write(byte b[], int off, int len) throws IOException {
        // E.g. off 2, len 3 writes b[2], b[3] and b[4]; len 0 writes nothing.
        int end = off + len;
        for (int i = off; i < end; i++)
            write(b[i]);
    }
    
    /**
     * Nothing is buffered here, so flush and close do nothing; buffering subclasses override them.
     */
    public void flush() throws IOException {}
    
    public void close() throws IOException {}
    
    public abstract void write(int b) throws IOException;
}
