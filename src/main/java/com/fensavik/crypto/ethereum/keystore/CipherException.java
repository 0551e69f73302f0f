/*
 * Checked exception for keystore failures that carries either a message or a wrapped cause.
 */
package com.fensavik.crypto.ethereum.keystore;

public class CipherException extends Exception {

    public CipherException(String message) {
        super(message);
    }

    public CipherException(Throwable cause) {
        super(cause);
    }
}
