/*
 * Turns a response into a CastleWorkerListInfo: the body is read in full as a string, then Gson
 * fills a new instance from it.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.CastleWorkerListInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CastleWorkerListCallback extends Callback<CastleWorkerListInfo> {
    @Override
    public CastleWorkerListInfo parseNetworkResponse(Response response, int id) {
        CastleWorkerListInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, CastleWorkerListInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
