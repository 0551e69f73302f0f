/*
 * Parses a response into a ServerInfo with Gson, then rewrites its status when the reported code
 * is "403", and returns it.
 */
package com.elrera.cfuncn.net.callback;

import com.elrera.cfuncn.bean.ServerInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ServerInfoCallback extends Callback<ServerInfo> {
    @Override
    public ServerInfo parseNetworkResponse(Response response, int id) {
        ServerInfo info = null;
        try {
            String json = response.body().string();
            Gson gson = new Gson();
            info = gson.fromJson(json, ServerInfo.class);
            // The null check covers empty bodies, for which Gson returns null. For example, a body
            // whose code is "403" comes back with status set to "1000000001", whatever status the
            // server sent.
            if(info != null && "403".equals(info.code)){
                info.status="1000000001";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }
}
