/*
 * Turns an HTTP response into a VersionInfo by reading the full body as a string and mapping it
 * with Gson.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.VersionInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class VersionInfoCallback extends Callback<VersionInfo> {
    @Override
    public VersionInfo parseNetworkResponse(Response response, int id) {
        VersionInfo info = null;
        try {
            // A read failure leaves info as null, which is what onResponse then receives.
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, VersionInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
