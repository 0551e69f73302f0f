/*
 * Turns an HTTP response into a UserFollowInfo by reading the whole body as text and mapping it
 * with Gson.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.UserFollowInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UserFollowInfoCallback extends Callback<UserFollowInfo> {
    @Override
    public UserFollowInfo parseNetworkResponse(Response response, int id) {
        UserFollowInfo info = null;
        try {
            // On an IOException the stack trace is printed and null goes on to onResponse.
            // Malformed JSON is not caught here.
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, UserFollowInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
