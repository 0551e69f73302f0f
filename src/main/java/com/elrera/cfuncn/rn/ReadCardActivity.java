/*
 * Shows a React Native module whose name comes from the intent's action extra, passed to
 * CFRNModuleMnager.setView, then registers this activity as listener.
 */
package com.elrera.cfuncn.rn;

import android.os.Bundle;

import com.elrera.cfuncn.util.LogUtil;

/**
 * Rn cf阅读页面
 */

public class ReadCardActivity extends BaseRNActivity {

    private String mAction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAction = getIntent().getStringExtra("action");
        LogUtil.d("===RN模块====进入模块===="+mAction);
        CFRNModuleMnager.setView(this,mAction);

        CFRNModuleMnager.setListener(this,this);
    }


}
