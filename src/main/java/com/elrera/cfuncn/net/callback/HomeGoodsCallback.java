/*
 * Parses a response into a HomeGoodsInfo: the body text goes to LogUtil.d first, then Gson maps it
 * onto that type.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.HomeGoodsInfo;
import com.elrera.cfuncn.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class HomeGoodsCallback extends Callback<HomeGoodsInfo> {
    @Override
    public HomeGoodsInfo parseNetworkResponse(Response response, int id) {
        HomeGoodsInfo info = null;
        try {
            String json = response.body().string();
            LogUtil.d("作品信息","作品："+json);
            Gson gson = new Gson();
            info = gson.fromJson(json, HomeGoodsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
