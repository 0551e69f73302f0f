/*
 * Checked exception thrown by ExtendedKey.create when the seed is null or its length is out of
 * range.
 */
package com.fensavik.crypto.bip32;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
