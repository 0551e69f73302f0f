/*
 * Opens the red-pack page in immersive mode. It reads cId and gId from the intent and builds
 * params with cid, gid, the user id and a top margin. These go to
 * CFRNModuleMnager.setModuleGroupRedPack, after which this activity is registered as listener.
 */
package com.elrera.cfuncn.rn;

import android.os.Bundle;

import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.elrera.cfuncn.util.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Rn 红包云 页面
 */

public class RedPacksActivity extends BaseRNActivity {

    private String mAction;
    private String mComicId;
    private String mGroupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setImmersive(this, null);
        mAction = getIntent().getStringExtra("action");
        LogUtil.d("===RN模块====进入模块===="+mAction);
        mComicId = getIntent().getStringExtra("cId");
        mGroupId = getIntent().getStringExtra("gId");
        Map<String,Object> param = new HashMap<>();
        param.put("cid",mComicId);
        param.put("gid",mGroupId);
        param.put("uid", UserCache.getUserInfo().info.id);
        // Stored as AppUtil.dip2px returns it for 100, next to the String ids.
        param.put("marginTop", AppUtil.dip2px(RedPacksActivity.this,100));
        CFRNModuleMnager.setModuleGroupRedPack(this,param);

        CFRNModuleMnager.setListener(this,this);
    }


}
