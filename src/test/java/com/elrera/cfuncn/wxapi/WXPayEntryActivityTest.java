/*
 * Delivers a WeChat payment answer to WXPayEntryActivity and checks what it reports. answer()
 * packs a response the way the SDK sends one back and returns the intent Robolectric recorded.
 * pay() runs the entry on that intent, expects it to finish, and returns the last broadcast, which
 * must carry ACTION_WX_PAY_RESULT. Each test then reads the success extra and the latest toast.
 * WXEntryActivityTest reuses answer() for share responses.
 */
package com.elrera.cfuncn.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat answers a payment through the pay entry, which reports the outcome to the app. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The intent WeChat sends back to the app's entry with its answer to a pay request. */
    static Intent answer(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // toBundle writes the response fields under the SDK's own keys, which the entry's intent
        // is read back through.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=test";
        args.bundle = bundle;
        // send starts an activity from the application context. Robolectric records the start
        // instead of launching it, so the next line returns the intent aimed at the entry class.
        // The assertion fails if send refuses the arguments.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer(WXPayEntryActivity.class, resp))
                .setup().get();
        assertTrue(entry.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is taken, so earlier broadcasts from the same application in
        // the test do not matter.
        Intent result = sent.get(sent.size() - 1);
        assertEquals(WXPayEntryActivity.ACTION_WX_PAY_RESULT, result.getAction());
        return result;
    }

    @Test
    public void failedPayIsReportedNotCompleted() {
        // The default here is true, so the test passes only if the entry puts an explicit false.
        // In the paid case below, the default is false, so a missing extra fails.
        assertFalse(pay(BaseResp.ErrCode.ERR_USER_CANCEL).getBooleanExtra("success", true));
        assertEquals("未完成支付!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidIsReportedSuccessful() {
        assertTrue(pay(BaseResp.ErrCode.ERR_OK).getBooleanExtra("success", false));
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
    }
}
