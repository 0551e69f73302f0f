/*
 * Turns a response into a GroupJoinInfo by reading the body text, passing it to the
 * single-argument LogUtil.d, and binding it with Gson.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.GroupJoinInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GroupJoinInfoCallback  extends Callback<GroupJoinInfo> {
    @Override
    public GroupJoinInfo parseNetworkResponse(Response response, int id) {
        GroupJoinInfo info = null;
        try {
            String json = response.body().string();
            LogUtil.d("===首次加群==="+json);
            Gson gson = new Gson();
            info = gson.fromJson(json, GroupJoinInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
