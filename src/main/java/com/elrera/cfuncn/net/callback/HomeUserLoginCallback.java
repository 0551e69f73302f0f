/*
 * Reads the response body as a string and binds it with Gson to a HomeUserInfo, which this
 * abstract callback yields as its result.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.HomeUserInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HomeUserLoginCallback extends Callback<HomeUserInfo> {
    @Override
    public HomeUserInfo parseNetworkResponse(Response response, int id) {
        HomeUserInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, HomeUserInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
