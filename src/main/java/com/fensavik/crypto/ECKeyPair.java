/*
 * Wraps a web3j secp256k1 key pair built from a private key. It exposes both keys as fixed-width
 * hex without a prefix.
 */
package com.fensavik.crypto;

import org.web3j.utils.Numeric;

import java.math.BigInteger;

/**
 * secp256k1 密钥对
 */
public class ECKeyPair {

    protected final org.web3j.crypto.ECKeyPair keyPair;

    public ECKeyPair(BigInteger privateKey) {
        // The public key is derived from the private key here, once.
        keyPair = org.web3j.crypto.ECKeyPair.create(privateKey);
    }

    /**
     * 私钥，64位十六进制，不带0x
     */
    public String getPrivateKey() {
        // Zero-padded so small values still give 64 characters; for example, the value 1 gives 63
        // zeros followed by 1.
        return Numeric.toHexStringNoPrefixZeroPadded(keyPair.getPrivateKey(), 64);
    }

    /**
     * 未压缩公钥（去掉04前缀），128位十六进制
     */
    public String getPublicKey() {
        return Numeric.toHexStringNoPrefixZeroPadded(keyPair.getPublicKey(), 128);
    }
}
