/*
 * Unchecked error type that only carries a message.
 */
package com.cylalio.vm;

public class LicenseError extends Error {
    public LicenseError(String message) {
        super(message);
    }
}
