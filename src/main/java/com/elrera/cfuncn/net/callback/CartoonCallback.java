/*
 * Parses a response into a ComicInfo: the body is read once into a string, passed to LogUtil.d,
 * then mapped by Gson.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.ComicInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CartoonCallback extends Callback<ComicInfo> {
    @Override
    public ComicInfo parseNetworkResponse(Response response, int id) {
        ComicInfo info = null;
        try {
            String json = response.body().string();
            LogUtil.d("已购漫画", json);
            Gson gson = new Gson();
            info = gson.fromJson(json, ComicInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
