/*
 * Wraps a private key as an Ethereum key pair. parse takes the private key of a derived extended
 * key, and getAddress passes the inherited keyPair to web3j's Keys.getAddress.
 */
package com.fensavik.crypto.ethereum;

import com.fensavik.crypto.ECKeyPair;
import com.fensavik.crypto.bip32.ExtendedKey;

import org.web3j.crypto.Keys;

import java.math.BigInteger;

/**
 * 以太坊密钥对
 */
public class EthECKeyPair extends ECKeyPair {

    public EthECKeyPair(BigInteger privateKey) {
        super(privateKey);
    }

    public static EthECKeyPair parse(ExtendedKey key) {
        return new EthECKeyPair(key.getPrivateKey());
    }

    /**
     * 地址：公钥 keccak-256 的后20字节，小写十六进制，不带0x
     */
    public String getAddress() {
        return Keys.getAddress(keyPair);
    }
}
