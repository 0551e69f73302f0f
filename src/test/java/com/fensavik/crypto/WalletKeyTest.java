package com.fensavik.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.fensavik.crypto.bip32.ExtendedKey;
import com.fensavik.crypto.bip39.SeedCalculator;
import com.fensavik.crypto.bip44.BIP44;
import com.fensavik.crypto.bip44.CoinPairDerive;
import com.fensavik.crypto.ethereum.EthECKeyPair;
import com.fensavik.crypto.ethereum.keystore.CipherException;
import com.fensavik.crypto.ethereum.keystore.KeyStore;
import com.fensavik.crypto.ethereum.keystore.KeyStoreFile;

import org.junit.Test;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WalletKeyTest {

    private static final String MNEMONIC =
            "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";

    private static EthECKeyPair fromMnemonic(String mnemonic) throws Exception {
        ExtendedKey root = ExtendedKey.create(new SeedCalculator().calculateSeed(mnemonic, ""));
        ExtendedKey key = new CoinPairDerive(root)
                .derive(BIP44.m().purpose44().coinType(CoinTypes.Ethereum).account(0).external().address(0));
        return EthECKeyPair.parse(key);
    }

    @Test
    public void knownMnemonicGivesKnownAddress() throws Exception {
        assertEquals("9858effd232b4033e47d90003d41ec34ecaeda94", fromMnemonic(MNEMONIC).getAddress());
    }

    @Test
    public void keystoreOpensOnlyWithItsPassword() throws Exception {
        EthECKeyPair pair = fromMnemonic(MNEMONIC);
        KeyStoreFile file = KeyStoreFile.parse(KeyStore.createLight("abc12345", pair).toString());
        assertEquals(pair.getPrivateKey(), KeyStore.decrypt("abc12345", file).getPrivateKey());
        try {
            KeyStore.decrypt("abc12346", file);
            fail();
        } catch (CipherException expected) {
        }
    }

    @Test
    public void scriptSignatureMatchesPersonalSign() throws Exception {
        String script = new String(Files.readAllBytes(Paths.get("src/main/assets/XCHDWallet.js")), StandardCharsets.UTF_8);
        // A key whose first byte is above 0x7f and a message with non-ASCII text.
        BigInteger key = new BigInteger("c85ef7d79691fe79573b1a7064c19c1a9819ebdbd1faaab1a8ec92344438aaf4", 16);
        String message = "0x" + new EthECKeyPair(key).getAddress() + "t03ticket@rand中文";
        V8 v8 = V8.createV8Runtime();
        v8.executeVoidScript(script);
        String sign = v8.executeStringFunction("signMessage", new V8Array(v8).push(message).push("0x" + key.toString(16)));
        Sign.SignatureData expected = Sign.signPrefixedMessage(message.getBytes(StandardCharsets.UTF_8),
                org.web3j.crypto.ECKeyPair.create(key));
        assertEquals(Numeric.toHexString(expected.getR()) + Numeric.toHexStringNoPrefix(expected.getS())
                + Numeric.toHexStringNoPrefix(expected.getV()), sign);
    }
}
