/*
 * Converts a response body into a CastleInfo with a new Gson instance; subclasses handle the
 * remaining abstract callback methods.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.CastleInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CastleInfoCallback extends Callback<CastleInfo> {
    @Override
    public CastleInfo parseNetworkResponse(Response response, int id) {
        CastleInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, CastleInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
