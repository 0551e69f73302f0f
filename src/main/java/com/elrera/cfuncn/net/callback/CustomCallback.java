/*
 * Parses a response into a BaseResponse: the body text is passed to LogUtil.d with a prefix, then
 * Gson maps it onto that type.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CustomCallback extends Callback<BaseResponse> {
    @Override
    public BaseResponse parseNetworkResponse(Response response, int id) {
        BaseResponse info = null;
        try {
            String json = response.body().string();
            // The text goes to LogUtil.d before parsing, so it is passed on even when Gson later
            // throws on it.
            LogUtil.d("通用数据："+json);
            Gson gson = new Gson();
            info = gson.fromJson(json, BaseResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
