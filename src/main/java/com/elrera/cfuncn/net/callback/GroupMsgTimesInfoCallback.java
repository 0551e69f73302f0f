/*
 * Reads the response text, passes it to LogUtil.d along with the string CFun, and maps it through
 * Gson onto a GroupMsgTimesInfo.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.GroupMsgTimesInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GroupMsgTimesInfoCallback  extends Callback<GroupMsgTimesInfo> {
    @Override
    public GroupMsgTimesInfo parseNetworkResponse(Response response, int id) {
        GroupMsgTimesInfo info = null;
        try {
            String json = response.body().string();
            LogUtil.d("CFun","查询每日返回："+json);
            Gson gson = new Gson();
            info = gson.fromJson(json, GroupMsgTimesInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
