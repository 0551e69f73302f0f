/*
 * Parses a response body with Gson into a ReportInfo, which is the result type this callback
 * declares.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.ReportInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ReasonInfoCallback extends Callback<ReportInfo> {
    @Override
    public ReportInfo parseNetworkResponse(Response response, int id) {
        ReportInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, ReportInfo.class);
        } catch (IOException e) {
            // If reading the body throws, the trace is printed and null is returned.
            e.printStackTrace();
        }
        return info;
    }
}
