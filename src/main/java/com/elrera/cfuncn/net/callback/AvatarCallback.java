/*
 * Reads the response body as one string and binds it with Gson into an AvatarInfo, which becomes
 * the parsed result of this abstract callback.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.AvatarInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class AvatarCallback extends Callback<AvatarInfo> {
    @Override
    public AvatarInfo parseNetworkResponse(Response response, int id) {
        AvatarInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, AvatarInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
