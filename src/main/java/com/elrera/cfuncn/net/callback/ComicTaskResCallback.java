/*
 * Converts the response text into a ComicTaskResInfo using Gson, returning null when reading the
 * body throws an IOException.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.ComicTaskResInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ComicTaskResCallback extends Callback<ComicTaskResInfo> {
    @Override
    public ComicTaskResInfo parseNetworkResponse(Response response, int id) {
        ComicTaskResInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            // An empty body yields null from Gson, while malformed JSON throws an unchecked
            // exception that this method does not catch.
            info = gson.fromJson(json, ComicTaskResInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
