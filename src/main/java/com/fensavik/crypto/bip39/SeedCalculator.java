/*
 * Derives the 64-byte BIP39 seed from a mnemonic and passphrase through web3j. The result fits
 * ExtendedKey.create's 16 to 64 byte range.
 */
package com.fensavik.crypto.bip39;

import org.web3j.crypto.MnemonicUtils;

public class SeedCalculator {

    /**
     * BIP39 种子：PBKDF2-HMAC-SHA512(助记词, "mnemonic" + passphrase)
     */
    public byte[] calculateSeed(String mnemonic, String passphrase) {
        return MnemonicUtils.generateSeed(mnemonic, passphrase);
    }
}
