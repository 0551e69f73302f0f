/*
 * Reads the whole response as text and maps it with Gson onto a HomeAccountInfo, the typed result
 * of this abstract callback.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.HomeAccountInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HomeAccountCallback extends Callback<HomeAccountInfo> {
    @Override
    public HomeAccountInfo parseNetworkResponse(Response response, int id) {
        HomeAccountInfo info = null;
        try {
            String json = response.body().string();
            // Gson fills fields by name and ignores unknown JSON keys, so extra fields from the
            // server do not cause errors.
            Gson gson = new Gson();
            info = gson.fromJson(json, HomeAccountInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
