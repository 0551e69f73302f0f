/*
 * Reads the response body and binds it with Gson to a CommentInfo, the parsed value this abstract
 * callback passes on.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.CommentInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CommentCallback extends Callback<CommentInfo> {
    @Override
    public CommentInfo parseNetworkResponse(Response response, int id) {
        CommentInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, CommentInfo.class);
        } catch (IOException e) {
            // Read failures print a trace and fall through to return null.
            e.printStackTrace();
        }
        return info;
    }
}
