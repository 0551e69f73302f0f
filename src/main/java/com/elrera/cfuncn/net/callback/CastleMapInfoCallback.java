/*
 * Reads a response as a string and maps it with Gson onto a CastleMapInfo, returning that object,
 * or null when reading fails.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.CastleMapInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CastleMapInfoCallback extends Callback<CastleMapInfo> {
    @Override
    public CastleMapInfo parseNetworkResponse(Response response, int id) {
        CastleMapInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            // JSON keys must match CastleMapInfo's fields, or their serialized names, for Gson to
            // fill them; unmatched keys are skipped silently.
            info = gson.fromJson(json, CastleMapInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
