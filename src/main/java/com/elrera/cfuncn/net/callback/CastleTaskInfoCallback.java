/*
 * Binds the text of an HTTP response to a CastleTaskInfo with Gson, giving subclasses a typed
 * result in place of raw JSON.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.CastleTaskInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CastleTaskInfoCallback extends Callback<CastleTaskInfo> {
    @Override
    public CastleTaskInfo parseNetworkResponse(Response response, int id) {
        CastleTaskInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, CastleTaskInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
