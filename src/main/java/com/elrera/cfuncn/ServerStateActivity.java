package com.elrera.cfuncn;

import com.elrera.cfuncn.base.BaseActivity;

/**
 * 服务器状态
 */

public class ServerStateActivity extends BaseActivity{

    /**
     * A layout-only screen with no views or data to set up.
     */
    @Override
    protected int setContentView() {
        return R.layout.custom_empty_no_server;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }



}
