// Stand-in for the Tencent captcha SDK's dialog: show() answers at once as a passed captcha,
// with a fresh ticket and randstr ({"ret":0,"appid","ticket","randstr"}).
package com.tencent.captchasdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class TCaptchaDialog {

    private final String appId;
    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String jsonParams) {
        this.appId = appId;
        this.listener = listener;
    }

    public void show() {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("appid", appId);
            result.put("ticket", "t03" + UUID.randomUUID().toString().replace("-", ""));
            result.put("randstr", "@" + UUID.randomUUID().toString().substring(0, 8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onVerifyCallback(result);
    }

    public void dismiss() {
    }
}
