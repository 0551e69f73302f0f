/*
 * Opens the tycoon rank page. It reads action, cId and gId from the launching intent and builds
 * params with cid, gid and the logged-in user's id. These go to
 * CFRNModuleMnager.setModuleGroupCostRank, after which this activity is registered as listener.
 */
package com.elrera.cfuncn.rn;

import android.os.Bundle;

import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Rn  大亨排行
 */

public class RankForTycoonActivity extends BaseRNActivity {

    private String mAction;
    private String mComicId;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAction = getIntent().getStringExtra("action");
        mComicId = getIntent().getStringExtra("cId");
        mGroupId = getIntent().getStringExtra("gId");
        LogUtil.d("===RN模块====进入模块===="+mAction+",cId="+mComicId+",gId="+mGroupId);
        // Missing extras are stored as null values.
        Map<String,Object> param = new HashMap<>();
        param.put("cid",mComicId);
        param.put("gid",mGroupId);
        param.put("uid", UserCache.getUserInfo().info.id);
        CFRNModuleMnager.setModuleGroupCostRank(this,param);

        CFRNModuleMnager.setListener(this,this);
    }


}
