/*
 * Holds a derivation path as an int array, stored as given and readable within its package.
 */
package com.fensavik.crypto.bip44;

public final class AddressIndex {

    final int[] path;

    AddressIndex(int[] path) {
        this.path = path;
    }
}
