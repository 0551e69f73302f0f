/*
 * Maps the text of a response onto a KLInfo with Gson and returns it as the callback's parsed
 * value.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.KLInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class KLInfoCallback extends Callback<KLInfo> {
    @Override
    public KLInfo parseNetworkResponse(Response response, int id) {
        KLInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, KLInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
