/*
 * Turns an HTTP response into a UserDeviceInfo by reading the whole body as text and mapping it
 * with Gson.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.UserDeviceInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class UserDeviceInfoCallback extends Callback<UserDeviceInfo> {
    @Override
    public UserDeviceInfo parseNetworkResponse(Response response, int id) {
        UserDeviceInfo info = null;
        try {
            // A read failure is only logged and null is returned, so onResponse implementations
            // must handle a null result.
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, UserDeviceInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
