/*
 * Turns an HTTP response into an AuthorInfo by reading the whole body as text, passing it to
 * LogUtil.d, then binding it with Gson; subclasses supply the other abstract callback methods.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.AuthorInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class AuthorInfoCallback extends Callback<AuthorInfo> {
    @Override
    public AuthorInfo parseNetworkResponse(Response response, int id) {
        AuthorInfo info = null;
        try {
            String json = response.body().string();
            LogUtil.d("作者主页", json);
            Gson gson = new Gson();
            info = gson.fromJson(json, AuthorInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
