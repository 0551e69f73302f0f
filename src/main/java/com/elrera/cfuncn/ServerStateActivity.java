/*
 * Shows why the server cannot be used, from the intent: a code equal to NetExecutor.NO_NETWORK
 * always shows the not-connected text, even when a reason is supplied. Otherwise the given reason
 * is shown, or a generic no-data text when it is null or empty.
 */
package com.elrera.cfuncn;

import android.text.TextUtils;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.util.ResUtil;

/**
 * 服务器状态
 */

public class ServerStateActivity extends BaseActivity{

    /**
     * Shows why requests are held back: the reason the server gave, or no network.
     */
    @Override
    protected int setContentView() {
        return R.layout.custom_empty_no_server;
    }

    @Override
    protected void initView() {
        TextView tvReason = findViewById(R.id.tvReason);
        String reason = getIntent().getStringExtra("reason");
        if (NetExecutor.NO_NETWORK.equals(getIntent().getStringExtra("code"))) {
            reason = ResUtil.getString(R.string.not_connect_to_server);
        } else if (TextUtils.isEmpty(reason)) {
            reason = ResUtil.getString(R.string.no_data_server);
        }
        tvReason.setText(reason);
    }

    @Override
    protected void initData() {

    }



}
