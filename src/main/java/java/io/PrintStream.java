/*
 * Text printing over a wrapped byte stream. Every print turns its argument into a String and
 * writes that string's bytes, and println adds a newline byte and then flushes. An IOException is
 * not passed to the caller; it sets an error flag that checkError reports.
 */
package java.io;

public class PrintStream extends FilterOutputStream {
    private boolean mError = false;
    
    public PrintStream(OutputStream out) {
        super(out);
    }

    public void println() {
        try {
            out.write('\n');
            // Only println flushes, so print alone may leave bytes buffered, as the debug stream
            // does until a newline or a full message.
            out.flush();
        }
        catch (IOException ex) {
            mError = true;
        }
    }

    public void print(String string) {
        byte[] bytes = string.getBytes();
        
        try {
            out.write(bytes);
        }
        catch (IOException ex) {
            mError = true;
        }
    }

    public void print(Object obj) {
        // A null object prints as the text null.
        if (obj == null)
            print("null");
        else
            print(obj.toString());
    }
    
    public void print(char[] chars) {
        print(new String(chars));
    }

    public void print(int i) {
        print(Integer.toString(i));
    }

    public void println(String string) {
        // Printing first and then calling println lets the newline flush send the string too.
        print(string);
        println();
    }

    public void println(Object obj) {
        if (obj == null)
            println("null");
        else
            println(obj.toString());
    }
    
    public void println(char[] chars) {
        println(new String(chars));
    }

    public void println(int i) {
        println(Integer.toString(i));
    }

    protected void setError() {
        mError = true;
    }

    public boolean checkError() {
        return mError;
    }
}
