/*
 * Declares a transaction that exposes its data and sign bytes and signs with an ECKeyPair.
 */
package com.fensavik.crypto;

import com.fensavik.crypto.bip32.ValidationException;

public interface Transaction {

    byte[] getData();

    byte[] sign(ECKeyPair keyPair) throws ValidationException;

    byte[] getSignBytes();

}
