/*
 * Declares a cloneable key that exposes its public key, private key and address as strings and raw
 * bytes, and signs data into a caller-chosen type.
 */
package com.fensavik.crypto;

import com.fensavik.crypto.bip32.ValidationException;

/**
 * The interface General key implement.
 * <p>
 *  通用的密钥实现
 * </p>
 */
public interface Key extends Cloneable {


    String getPublicKey();

    byte[] getRawPublicKey();

    String getPrivateKey();

    byte[] getRawPrivateKey();

    String getAddress();

    byte[] getRawAddress();

    byte[] getRawPublicKey(boolean compressed);

    boolean isCompressed();

    <T> T sign(byte[] data) throws ValidationException;

    Key clone() throws CloneNotSupportedException;
}
