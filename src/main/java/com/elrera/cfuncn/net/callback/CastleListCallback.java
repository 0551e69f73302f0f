/*
 * Parses the body text of a response into a CastleListInfo using Gson and returns it as this
 * callback's result.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.CastleListInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CastleListCallback extends Callback<CastleListInfo> {
    @Override
    public CastleListInfo parseNetworkResponse(Response response, int id) {
        CastleListInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            // An empty body makes Gson return null rather than throw, so the result can be null
            // even without an exception.
            info = gson.fromJson(json, CastleListInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
