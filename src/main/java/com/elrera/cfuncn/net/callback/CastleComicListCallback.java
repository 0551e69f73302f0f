/*
 * Reads the full response text and binds it with Gson into a CastleComicListInfo, the value this
 * abstract callback hands on as its parsed result.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.CastleComicListInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CastleComicListCallback extends Callback<CastleComicListInfo> {
    @Override
    public CastleComicListInfo parseNetworkResponse(Response response, int id) {
        CastleComicListInfo info = null;
        try {
            // string() consumes the body, so it can be read only once; nothing after this line
            // touches the response again.
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, CastleComicListInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
