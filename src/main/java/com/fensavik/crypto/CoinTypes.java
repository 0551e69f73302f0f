/*
 * Maps coins to their BIP44 coin_type path value; only Ethereum, 60, is defined.
 */
package com.fensavik.crypto;

/**
 * 币种（BIP44 coin_type）
 */
public enum CoinTypes {
    Ethereum(60);

    private final int coinType;

    CoinTypes(int coinType) {
        this.coinType = coinType;
    }

    public int coinType() {
        return coinType;
    }
}
