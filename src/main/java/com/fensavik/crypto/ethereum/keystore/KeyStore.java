/*
 * Writes and reads Web3 Secret Storage version 3 JSON for one private key. createLight draws a
 * random salt and IV and stretches the password with scrypt. It encrypts the key bytes with AES in
 * CTR mode under the first 16 derived bytes and stores a keccak MAC over the last 16 derived bytes
 * plus the ciphertext. decrypt reruns scrypt with the parameters stored in the file, checks that
 * MAC before decrypting, and rebuilds the key pair. JSON errors, cipher errors and wrong passwords
 * all surface as CipherException.
 */
package com.fensavik.crypto.ethereum.keystore;

import com.fensavik.crypto.ethereum.EthECKeyPair;

import org.bouncycastle.crypto.generators.SCrypt;
import org.json.JSONException;
import org.json.JSONObject;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * keystore 加解密：scrypt 派生密钥，aes-128-ctr 加密私钥，keccak-256 校验
 */
public final class KeyStore {

    // Light scrypt parameters: n = 2^12, p = 6.
    private static final int N_LIGHT = 1 << 12;
    private static final int P_LIGHT = 6;
    /**
     * These constants apply only when writing; decrypt reads r, n, p and dklen from the file's
     * kdfparams instead.
     */
    private static final int R = 8;
    /**
     * The 32 bytes split in two halves: bytes 0-15 are the AES key and bytes 16-31 feed the MAC.
     */
    private static final int DKLEN = 32;

    private KeyStore() {
    }

    public static KeyStoreFile createLight(String password, EthECKeyPair keyPair) throws CipherException {
        SecureRandom random = new SecureRandom();
        // Every call uses a fresh salt and IV, so two keystores of the same key and password
        // differ byte for byte.
        byte[] salt = new byte[32];
        byte[] iv = new byte[16];
        random.nextBytes(salt);
        random.nextBytes(iv);
        byte[] derivedKey = scrypt(password, salt, N_LIGHT, R, P_LIGHT, DKLEN);
        // getPrivateKey returns a hex string here, and its bytes are what gets encrypted; CTR mode
        // keeps the ciphertext the same length as these bytes.
        byte[] privateKey = Numeric.hexStringToByteArray(keyPair.getPrivateKey());
        byte[] cipherText = aes(Cipher.ENCRYPT_MODE, derivedKey, iv, privateKey);
        try {
            JSONObject kdfParams = new JSONObject()
                    .put("dklen", DKLEN).put("n", N_LIGHT).put("p", P_LIGHT).put("r", R)
                    .put("salt", Numeric.toHexStringNoPrefix(salt));
            JSONObject crypto = new JSONObject()
                    .put("cipher", "aes-128-ctr")
                    .put("ciphertext", Numeric.toHexStringNoPrefix(cipherText))
                    .put("cipherparams", new JSONObject().put("iv", Numeric.toHexStringNoPrefix(iv)))
                    .put("kdf", "scrypt")
                    .put("kdfparams", kdfParams)
                    .put("mac", Numeric.toHexStringNoPrefix(mac(derivedKey, cipherText)));
            return new KeyStoreFile(new JSONObject()
                    .put("address", keyPair.getAddress())
                    .put("crypto", crypto)
                    .put("id", UUID.randomUUID().toString())
                    .put("version", 3));
        } catch (JSONException e) {
            throw new CipherException(e);
        }
    }

    /**
     * 用密码解出密钥对；密码错误时抛出 CipherException
     */
    public static EthECKeyPair decrypt(String password, KeyStoreFile file) throws CipherException {
        try {
            JSONObject crypto = file.json.getJSONObject("crypto");
            // Only this kdf and cipher pair is accepted, and anything else is rejected before any
            // scrypt work.
            if (!"scrypt".equals(crypto.getString("kdf")) || !"aes-128-ctr".equals(crypto.getString("cipher"))) {
                throw new CipherException("Unsupported keystore");
            }
            JSONObject kdfParams = crypto.getJSONObject("kdfparams");
            // Uses n, r, p and dklen from the file, so a keystore written with heavier scrypt
            // settings can still be read, at its own cost.
            byte[] derivedKey = scrypt(password, Numeric.hexStringToByteArray(kdfParams.getString("salt")),
                    kdfParams.getInt("n"), kdfParams.getInt("r"), kdfParams.getInt("p"), kdfParams.getInt("dklen"));
            byte[] cipherText = Numeric.hexStringToByteArray(crypto.getString("ciphertext"));
            byte[] mac = Numeric.hexStringToByteArray(crypto.getString("mac"));
            // Comparison in constant time. A wrong password gives a different derived key and so a
            // different MAC, and it stops here before any decryption.
            if (!MessageDigest.isEqual(mac, mac(derivedKey, cipherText))) {
                throw new CipherException("Invalid password provided");
            }
            byte[] iv = Numeric.hexStringToByteArray(crypto.getJSONObject("cipherparams").getString("iv"));
            byte[] privateKey = aes(Cipher.DECRYPT_MODE, derivedKey, iv, cipherText);
            // Signum 1 reads the decrypted bytes as an unsigned big-endian number, so a key whose
            // top bit is set stays positive.
            return new EthECKeyPair(new BigInteger(1, privateKey));
        } catch (JSONException e) {
            throw new CipherException(e);
        }
    }

    private static byte[] scrypt(String password, byte[] salt, int n, int r, int p, int dkLen) {
        return SCrypt.generate(password.getBytes(StandardCharsets.UTF_8), salt, n, r, p, dkLen);
    }

    /**
     * Keccak-256 of derived bytes 16-31 followed by the ciphertext; for a 32-byte ciphertext the
     * hashed buffer is 48 bytes.
     */
    private static byte[] mac(byte[] derivedKey, byte[] cipherText) {
        // copyOf widens the 16-byte slice to the full length, leaving room that the next line
        // fills with the ciphertext.
        byte[] data = Arrays.copyOf(Arrays.copyOfRange(derivedKey, 16, 32), 16 + cipherText.length);
        System.arraycopy(cipherText, 0, data, 16, cipherText.length);
        return Hash.sha3(data);
    }

    private static byte[] aes(int mode, byte[] derivedKey, byte[] iv, byte[] data) throws CipherException {
        try {
            // CTR without padding needs no block alignment, and the same routine both encrypts and
            // decrypts; mode only picks the direction.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(derivedKey, 16), "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CipherException(e);
        }
    }
}
