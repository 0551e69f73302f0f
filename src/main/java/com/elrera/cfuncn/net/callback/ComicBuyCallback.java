/*
 * Parses the body of a response into a ComicBuyResInfo with Gson and returns it as the typed
 * result of this abstract callback.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.ComicBuyResInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ComicBuyCallback extends Callback<ComicBuyResInfo> {
    @Override
    public ComicBuyResInfo parseNetworkResponse(Response response, int id) {
        ComicBuyResInfo info = null;
        try {
            // string() loads the whole body into memory and consumes it, so the response cannot be
            // read again afterwards.
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, ComicBuyResInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
