/*
 * Once the base activity is created, this activity registers itself with CFRNModuleMnager: first
 * as the view, then twice in a single call as the listener.
 */
package com.elrera.cfuncn.rn;

import android.os.Bundle;

import com.facebook.react.ReactRootView;

public class MyReactRNActivity extends BaseRNActivity {

    private static final String TAG = "---";
    private ReactRootView mReactRootView;
    private static final String MODU_NAME="CFunAppRN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CFRNModuleMnager.setView(MyReactRNActivity.this);
        //监听方法
        CFRNModuleMnager.setListener(this,this);
    }
}
