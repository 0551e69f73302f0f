/*
 * Turns an HTTP response into a WalletBillInfo by reading the full body as a string and mapping it
 * with Gson.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.WalletBillInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class WalletBillCallback extends Callback<WalletBillInfo> {
    @Override
    public WalletBillInfo parseNetworkResponse(Response response, int id) {
        WalletBillInfo info = null;
        try {
            // If reading fails, the error is printed and null is returned, so callers must
            // null-check the result.
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, WalletBillInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
