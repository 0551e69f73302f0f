/*
 * Holds a BIP32 key pair. create builds the master key from a seed, derive follows a path of child
 * indexes, and getPrivateKey exposes the raw private scalar. Each derive returns a new ExtendedKey
 * built from the derived pair.
 */
package com.fensavik.crypto.bip32;

import org.web3j.crypto.Bip32ECKeyPair;

import java.math.BigInteger;

/**
 * BIP32 扩展密钥
 */
public class ExtendedKey {

    private final Bip32ECKeyPair keyPair;

    private ExtendedKey(Bip32ECKeyPair keyPair) {
        this.keyPair = keyPair;
    }

    /**
     * 由种子生成主密钥；种子须为128到512位
     */
    public static ExtendedKey create(byte[] seed) throws ValidationException {
        // Accepts 16 to 64 bytes inclusive. null is rejected the same way, with a checked
        // exception.
        if (seed == null || seed.length < 16 || seed.length > 64) {
            throw new ValidationException("Seed must be 128 to 512 bits");
        }
        return new ExtendedKey(Bip32ECKeyPair.generateKeyPair(seed));
    }

    /**
     * 按路径派生子密钥，路径各级已含硬化位
     */
    public ExtendedKey derive(int[] path) {
        return new ExtendedKey(Bip32ECKeyPair.deriveKeyPair(keyPair, path));
    }

    public BigInteger getPrivateKey() {
        return keyPair.getPrivateKey();
    }
}
