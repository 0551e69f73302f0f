/*
 * payNow is the single path to the cashier; pay only assembles an order string locally and
 * forwards it. The worker thread holds the activity until the cashier returns. It then posts to a
 * main-looper Handler, where resultStatus from the result map picks the listener method.
 */
package com.elrera.cfuncn.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.elrera.cfuncn.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Pays an order through the Alipay cashier. The cashier blocks, so it runs on its own thread and
 * the outcome comes back to the listener on the main thread: 9000 paid, 6001 left by the payer,
 * anything else an error.
 */
public class AlipayUtil {
    private static final String TAG = "AlipayUtil";
    private final Activity mActivity;
    private final PaySuccessListener mListener;

    public AlipayUtil(Activity activity, PaySuccessListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Pays an order string made (and signed) by the server.
     */
    public void payNow(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                LogUtil.d(TAG, "支付宝结果：" + result);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing resultStatus is null and falls through to payError with the
                        // whole map.
                        String status = result.get("resultStatus");
                        if ("9000".equals(status)) {
                            mListener.paySuccess();
                        } else if ("6001".equals(status)) {
                            mListener.payGiveUp();
                        } else {
                            // The raw result map is passed as obj so the caller can read its other
                            // entries.
                            mListener.payError(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Pays an order made here from its subject, body and price (yuan); Alipay tells notifyUrl.
     */
    public void pay(String subject, String body, String price, String notifyUrl) {
        // Each value is put between double quotes exactly as given, with no escaping; price is a
        // string in yuan.
        String orderInfo = "out_trade_no=\"" + getOutTradeNo() + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        payNow(orderInfo);
    }

    private static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        // Ten digits of month, day, hour, minute and second plus an unpadded random 0–99999, so
        // the number is 11 to 15 chars long. Two calls in the same second collide only if their
        // random parts match.
        return time + new Random().nextInt(100000);
    }
}
