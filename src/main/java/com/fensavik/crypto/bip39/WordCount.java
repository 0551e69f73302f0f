/*
 * Mnemonic lengths paired with their entropy bit length; twelve words use 128 bits.
 */
package com.fensavik.crypto.bip39;

public enum WordCount {
    TWELVE(128);

    private final int bitLength;

    WordCount(int bitLength) {
        this.bitLength = bitLength;
    }

    public int bitLength() {
        return bitLength;
    }
}
