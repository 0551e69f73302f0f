/*
 * Builds a five-level derivation path as an int array through chained calls in the order m(),
 * purpose44(), coinType, account, external(), address. The first three levels are hardened by
 * setting the top bit, and the last two are not.
 */
package com.fensavik.crypto.bip44;

import com.fensavik.crypto.CoinTypes;

/**
 * BIP44 路径：m / purpose' / coin_type' / account' / change / address_index
 */
public final class BIP44 {

    private static final int HARDENED = 0x80000000;

    private final int[] path = new int[5];

    private BIP44() {
    }

    public static BIP44 m() {
        return new BIP44();
    }

    public BIP44 purpose44() {
        // 44 | HARDENED gives 0x8000002C.
        path[0] = 44 | HARDENED;
        return this;
    }

    public BIP44 coinType(CoinTypes coinType) {
        path[1] = coinType.coinType() | HARDENED;
        return this;
    }

    public BIP44 account(int account) {
        path[2] = account | HARDENED;
        return this;
    }

    public BIP44 external() {
        path[3] = 0;
        return this;
    }

    public AddressIndex address(int index) {
        path[4] = index;
        // Returns a copy of the path, so calling address again on the same builder gives an
        // independent path.
        return new AddressIndex(path.clone());
    }
}
