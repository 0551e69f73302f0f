/*
 * Holds a keystore's JSON object. KeyStore builds one from fields, parse builds one from text,
 * KeyStore.decrypt reads json directly, and toString writes it back out.
 */
package com.fensavik.crypto.ethereum.keystore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * keystore 文件（Web3 Secret Storage 第3版 JSON）
 */
public class KeyStoreFile {

    final JSONObject json;

    KeyStoreFile(JSONObject json) {
        this.json = json;
    }

    /**
     * Checks only that the text is a JSON object; missing fields show up later in decrypt.
     */
    public static KeyStoreFile parse(String content) throws CipherException {
        try {
            return new KeyStoreFile(new JSONObject(content));
        } catch (JSONException e) {
            throw new CipherException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
