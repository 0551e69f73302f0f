/*
 * Single-value marker passed to MnemonicGenerator to name the word list.
 */
package com.fensavik.crypto.bip39.wordlists;

/**
 * BIP39 英文词表（web3j 自带的即为此表）
 */
public enum English {
    INSTANCE
}
