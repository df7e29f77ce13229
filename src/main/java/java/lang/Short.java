package java.lang;

/**
 * Only named by javac when it compiles string concatenation of a short.
 */
public final class Short {
    private Short() { }
}
