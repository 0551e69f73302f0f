/*
 * Parses a response body into a ComicWorksInfo via Gson after passing the raw text to LogUtil.d.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.ComicWorksInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class CartoonWorksCallback extends Callback<ComicWorksInfo> {
    @Override
    public ComicWorksInfo parseNetworkResponse(Response response, int id) {
        ComicWorksInfo info = null;
        try {
            String json = response.body().string();
            LogUtil.d("数据", json);
            Gson gson = new Gson();
            info = gson.fromJson(json, ComicWorksInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
