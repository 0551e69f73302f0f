/*
 * Receives callbacks from the WeChat SDK and turns a payment result into a broadcast. handleIntent
 * passes the launching or newly delivered intent to the SDK, which then calls onResp. For a
 * payment response, onResp shows a toast and sends an ACTION_WX_PAY_RESULT broadcast whose boolean
 * extra "success" gives the outcome. It then closes the activity.
 */
package com.elrera.cfuncn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elrera.cfuncn.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    /**
     * Receivers must register for this action to learn the payment outcome from the "success"
     * extra.
     */
    public static final String ACTION_WX_PAY_RESULT = "action_wx_pay_result";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this newer delivery rather
        // than the one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only payment responses are handled, and any other response type leaves the activity
        // open. errCode 0 counts as success, and every other value, negative or positive, is
        // reported as a failure.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode != 0) {
                Intent intent = new Intent(ACTION_WX_PAY_RESULT);
                intent.putExtra("success", false);
                Toast.makeText(this, "未完成支付!", Toast.LENGTH_SHORT).show();
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent(ACTION_WX_PAY_RESULT);
                intent.putExtra("success", true);
                Toast.makeText(this, "支付成功!", Toast.LENGTH_SHORT).show();
                sendBroadcast(intent);
            }
            finish();
        }
    }
}
