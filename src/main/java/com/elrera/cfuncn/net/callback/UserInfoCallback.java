/*
 * Turns an HTTP response into a UserInfo by reading the full body as a string and mapping it with
 * Gson.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.UserInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UserInfoCallback extends Callback<UserInfo> {
    @Override
    public UserInfo parseNetworkResponse(Response response, int id) {
        UserInfo info = null;
        try {
            // Only read failures are caught. They are logged, and null is returned to the caller.
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, UserInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
