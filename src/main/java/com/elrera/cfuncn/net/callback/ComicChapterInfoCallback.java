/*
 * Reads a response body and maps it through Gson onto a ComicChapterInfo; the concrete subclass
 * decides what happens with the result.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.ComicChapterInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ComicChapterInfoCallback extends Callback<ComicChapterInfo> {
    @Override
    public ComicChapterInfo parseNetworkResponse(Response response, int id) {
        ComicChapterInfo info = null;
        try {
            String json = response.body().string();
            // A new Gson per call uses default settings, so no custom adapters or naming policies
            // apply to this mapping.
            Gson gson = new Gson();
            info = gson.fromJson(json, ComicChapterInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
