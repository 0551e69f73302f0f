/*
 * Produces fresh random entropy sized for a mnemonic word count.
 */
package com.fensavik.crypto.bip39;

import java.security.SecureRandom;

public final class RandomSeed {

    private RandomSeed() {
    }

    /**
     * 生成对应词数的随机熵
     */
    public static byte[] random(WordCount words) {
        // TWELVE has 128 bits, giving 16 bytes. A new SecureRandom fills them on every call.
        byte[] bytes = new byte[words.bitLength() / 8];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
