package java.lang;

/**
 * Marks the objects that Object.clone may copy.
 */
public interface Cloneable {
}
