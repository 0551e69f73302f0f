/*
 * Derives a key pair from a fixed mnemonic: the BIP39 seed, then a BIP32 root key, then the BIP44
 * path (purpose 44, Ethereum coin type, account 0, external chain, index 0). The test checks the
 * resulting address against a known value.
 */
package com.fensavik.crypto;

import static org.junit.Assert.assertEquals;

import com.fensavik.crypto.bip32.ExtendedKey;
import com.fensavik.crypto.bip39.SeedCalculator;
import com.fensavik.crypto.bip44.BIP44;
import com.fensavik.crypto.bip44.CoinPairDerive;
import com.fensavik.crypto.ethereum.EthECKeyPair;

import org.junit.Test;

public class WalletKeyTest {

    private static final String MNEMONIC =
            "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";

    /**
     * The first external address of account 0 is derived. Changing any step of the path changes
     * the address, and the assertion then fails.
     */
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
}
