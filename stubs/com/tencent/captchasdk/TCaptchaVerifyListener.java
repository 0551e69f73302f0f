// Stand-in for the Tencent captcha SDK's result listener.
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject jsonObject);
}
