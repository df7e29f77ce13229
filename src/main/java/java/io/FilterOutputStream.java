package java.io;

/**
 * Passes each byte to the wrapped stream, which subclasses also write to directly.
 */
public class FilterOutputStream extends OutputStream {
    protected OutputStream out;

    public FilterOutputStream(OutputStream out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        out.write(b);
    }
}
