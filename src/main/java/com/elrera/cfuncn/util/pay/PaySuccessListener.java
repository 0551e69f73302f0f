/*
 * AlipayUtil calls one of these per payNow, on the main thread.
 */
package com.elrera.cfuncn.util.pay;

/**
 * How a payment ended: paid, left by the payer, or failed (obj holds what the cashier answered).
 */
public interface PaySuccessListener {
    void paySuccess();

    void payGiveUp();

    void payError(Object obj);
}
