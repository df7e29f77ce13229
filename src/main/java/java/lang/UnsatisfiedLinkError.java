/*
 * Error for a native method whose implementation cannot be linked.
 */
package java.lang;

public class UnsatisfiedLinkError extends Error {
    public UnsatisfiedLinkError() { }
}
