/*
 * Derives the key for one address from a fixed root key by passing an AddressIndex's path array to
 * the root's derive.
 */
package com.fensavik.crypto.bip44;

import com.fensavik.crypto.bip32.ExtendedKey;

public class CoinPairDerive {

    private final ExtendedKey root;

    public CoinPairDerive(ExtendedKey root) {
        this.root = root;
    }

    public ExtendedKey derive(AddressIndex addressIndex) {
        return root.derive(addressIndex.path);
    }
}
