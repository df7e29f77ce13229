/*
 * Boxes a boolean and renders it as text through StringBuilder's boolean append.
 */
package java.lang;

public class Boolean {
    boolean mValue;

    public Boolean(boolean value) { mValue = value; }
    public static String toString(boolean value) { return new StringBuilder().append(value).toString(); }
    public String toString() { return toString(mValue); }
}
