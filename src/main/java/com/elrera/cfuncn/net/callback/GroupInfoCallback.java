/*
 * Reads a response as a string, passes it to LogUtil.d with an empty first argument, and binds it
 * through Gson to a GroupInfo that is returned as the result.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.GroupInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GroupInfoCallback  extends Callback<GroupInfo> {
    @Override
    public GroupInfo parseNetworkResponse(Response response, int id) {
        GroupInfo info = null;
        try {
            String json = response.body().string();
            LogUtil.d("","=======获取群信息===="+json);
            Gson gson = new Gson();
            info = gson.fromJson(json, GroupInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
