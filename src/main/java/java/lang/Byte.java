package java.lang;

/**
 * Only named by javac when it compiles string concatenation of a byte.
 */
public final class Byte {
    private Byte() { }
}
