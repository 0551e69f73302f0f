/*
 * Converts a response body into a HomeBannerInfo via Gson and returns it, or returns null if
 * reading the body throws an IOException.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.HomeBannerInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HomeBannerCallback extends Callback<HomeBannerInfo> {
    @Override
    public HomeBannerInfo parseNetworkResponse(Response response, int id) {
        HomeBannerInfo info = null;
        try {
            String json = response.body().string();
            // A fresh default Gson is built on each call, so no state is shared between parses.
            Gson gson = new Gson();
            info = gson.fromJson(json, HomeBannerInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
