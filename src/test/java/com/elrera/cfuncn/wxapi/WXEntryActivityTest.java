/*
 * Shares a comic link to WeChat through UMUtil from the launched home screen. When a package named
 * "com.tencent.mm" is installed in the shadow package manager, the share goes out as an intent to
 * that package. A WeChat answer, packed by WXPayEntryActivityTest.answer, is then delivered to
 * WXEntryActivity, which finishes and toasts share success. Without that package, the share toasts
 * failure straight away.
 */
package com.elrera.cfuncn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.elrera.cfuncn.AppStart;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.util.UMUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A share to WeChat goes to the WeChat app, which answers through the app's WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private Activity shareLinkToWeChat(boolean weChatInstalled) {
        Activity home = AppStart.launch();
        if (weChatInstalled) {
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            // Registering the package makes WeChat look installed to the app. The failing test is
            // built simply by skipping this step.
            shadowOf(home.getPackageManager()).installPackage(weChat);
        }
        UMUtil.setContent(home, "星海归途", "少年驾驶旧飞船寻找回家的航线。", "c11.png", "http://127.0.0.1/share?comic_id=11");
        UMUtil.shareLink(SHARE_MEDIA.WEIXIN);
        return home;
    }

    @Test
    public void shareAnsweredByWeChatIsReportedDone() {
        Activity home = shareLinkToWeChat(true);
        // The share is expected to leave as an intent aimed at WeChat's package, carrying the link
        // with comic_id=11 in EXTRA_TEXT.
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("comic_id=11"));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WXPayEntryActivityTest.answer(WXEntryActivity.class, resp)).setup().get();
        assertTrue(entry.isFinishing());
        // The toast is compared with the app's own string resource, so the check follows whatever
        // language the resources give.
        assertEquals(home.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutWeChatFails() {
        Activity home = shareLinkToWeChat(false);
        assertEquals(home.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
    }
}
