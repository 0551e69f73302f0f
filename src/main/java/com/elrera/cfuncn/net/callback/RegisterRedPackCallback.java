/*
 * Converts the response text into a RegisterRedPack object via Gson and returns it as the parsed
 * result of this abstract callback.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.RegisterRedPack;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class RegisterRedPackCallback extends Callback<RegisterRedPack> {
    @Override
    public RegisterRedPack parseNetworkResponse(Response response, int id) {
        RegisterRedPack info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            // Gson matches JSON keys to field names, so a key with no matching field is dropped
            // without error.
            info = gson.fromJson(json, RegisterRedPack.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
