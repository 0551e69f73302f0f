/*
 * Activity that adds nothing of its own and takes all behaviour from WXCallbackActivity.
 */
package com.elrera.cfuncn.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
