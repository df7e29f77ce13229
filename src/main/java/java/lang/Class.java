/*
 * Holds a class name; Object.getClass builds one from native name bytes.
 */
package java.lang;

public class Class {
    private String mClassName;

    Class(String className) { mClassName = className; }

    public String getName() { return mClassName; }
}
