/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the 16-byte digest.
 */
package com.elrera.cfuncn.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class Md5Util {

    public static String md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
