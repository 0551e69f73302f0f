/*
 * Parses a response body into a PointChargeInfo using Gson, returning null if the body cannot be
 * read.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.PointChargeInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class PointChargeInfoCallback extends Callback<PointChargeInfo> {
    @Override
    public PointChargeInfo parseNetworkResponse(Response response, int id) {
        PointChargeInfo info = null;
        try {
            // string() consumes the body, so this is its only read; an empty body then makes Gson
            // return null.
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, PointChargeInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
