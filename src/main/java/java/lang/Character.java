/*
 * Boxes a char; toString appends it to an empty string to make a one-character string.
 */
package java.lang;

public class Character {
    private char mValue;

    public Character(char value) { mValue = value; }
    public char charValue() { return mValue; }
    public String toString() { return new String() + mValue; }
}
