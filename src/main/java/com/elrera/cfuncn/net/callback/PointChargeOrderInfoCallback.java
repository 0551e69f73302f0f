/*
 * Reads the full response text and binds it with Gson to a PointChargeOrderInfo, the typed result
 * handed to the concrete subclass.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.PointChargeOrderInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class PointChargeOrderInfoCallback extends Callback<PointChargeOrderInfo> {
    @Override
    public PointChargeOrderInfo parseNetworkResponse(Response response, int id) {
        PointChargeOrderInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, PointChargeOrderInfo.class);
        } catch (IOException e) {
            // Read failures print a trace and return null; Gson syntax errors are unchecked and
            // are not caught by this IOException handler.
            e.printStackTrace();
        }
        return info;
    }
}
