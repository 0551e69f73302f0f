/*
 * Parses a response body with Gson into a GroupInfoList, which is the type subclasses receive as
 * the result.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.GroupInfoList;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GroupRoleInfoCallback  extends Callback<GroupInfoList> {
    @Override
    public GroupInfoList parseNetworkResponse(Response response, int id) {
        GroupInfoList info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, GroupInfoList.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
