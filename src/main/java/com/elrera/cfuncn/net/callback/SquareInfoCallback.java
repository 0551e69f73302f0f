/*
 * Reads the response body as text, passes it to LogUtil.d, and binds it through Gson to a
 * SquareInfo that is returned to the subclass.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.SquareInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class SquareInfoCallback extends Callback<SquareInfo> {
    @Override
    public SquareInfo parseNetworkResponse(Response response, int id) {
        SquareInfo info = null;
        try {
            String json = response.body().string();
            LogUtil.d("广场信息",json);
            Gson gson = new Gson();
            info = gson.fromJson(json, SquareInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
