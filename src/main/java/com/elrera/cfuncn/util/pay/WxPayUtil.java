/*
 * pay registers a one-shot receiver before handing the request to the WeChat SDK, so the result
 * broadcast cannot arrive before anyone listens. The receiver unregisters itself on the first
 * broadcast, and a refused send unregisters it at once. So each call reports through paySuccess at
 * most once.
 */
package com.elrera.cfuncn.util.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.elrera.cfuncn.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a pay request to WeChat and waits for WXPayEntryActivity's broadcast of its outcome.
 */
public class WxPayUtil {
    private final Context mContext;
    private final WXPayResult mResult;

    public interface WXPayResult {
        void paySuccess(boolean isSuccess);

        void payStart();
    }

    public WxPayUtil(Context context, WXPayResult result) {
        // The application context keeps the receiver independent of the calling activity's
        // lifetime.
        mContext = context.getApplicationContext();
        mResult = result;
    }

    public static PayReq getPayReq(String appId, String nonceStr, String partnerId, String prepayId,
                                   String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.nonceStr = nonceStr;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // The package value is fixed; every other field is copied from the arguments.
        req.packageValue = "Sign=WXPay";
        return req;
    }

    public void pay(PayReq req) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mContext.unregisterReceiver(this);
                // A broadcast without the success extra counts as failure.
                mResult.paySuccess(intent.getBooleanExtra("success", false));
            }
        };
        IntentFilter filter = new IntentFilter(WXPayEntryActivity.ACTION_WX_PAY_RESULT);
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33, a receiver for a non-system broadcast must state whether it is
            // exported; not exported limits it to broadcasts from this app.
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, req.appId);
        api.registerApp(req.appId);
        // payStart comes before sendReq, so a refused send reports payStart and then
        // paySuccess(false).
        mResult.payStart();
        // Without WeChat (or with a request it refuses) no answer will come.
        if (!api.sendReq(req)) {
            mContext.unregisterReceiver(receiver);
            mResult.paySuccess(false);
        }
    }
}
