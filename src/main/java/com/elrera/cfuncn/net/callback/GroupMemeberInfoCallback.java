/*
 * Parses the response body into a GroupMemeberInfo with Gson, returning it to the subclass that
 * implements the rest of the callback.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.GroupMemeberInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GroupMemeberInfoCallback  extends Callback<GroupMemeberInfo> {
    @Override
    public GroupMemeberInfo parseNetworkResponse(Response response, int id) {
        GroupMemeberInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, GroupMemeberInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
