/*
 * Turns entropy into BIP39 mnemonic words through web3j. The English argument only names the list
 * and is not stored.
 */
package com.fensavik.crypto.bip39;

import com.fensavik.crypto.bip39.wordlists.English;

import org.web3j.crypto.MnemonicUtils;

import java.util.Arrays;
import java.util.List;

public class MnemonicGenerator {

    public MnemonicGenerator(English wordList) {
        // web3j encodes with the BIP39 English list, the only list this library has.
    }

    /**
     * 由熵生成助记词（含校验位）
     */
    public List<String> createMnemonic(byte[] entropy) {
        // web3j returns one space-separated string, and splitting it gives the words; for example,
        // 16 bytes of entropy give 12 words. Arrays.asList returns a fixed-size list.
        return Arrays.asList(MnemonicUtils.generateMnemonic(entropy).split(" "));
    }
}
