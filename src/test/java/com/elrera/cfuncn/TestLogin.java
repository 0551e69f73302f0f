package com.elrera.cfuncn;

import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.Md5Util;

import backend.StubServer;
import okhttp3.Call;

/** Logs the seed account in through the app's login request and keeps it as the login screen does. */
public class TestLogin {
    public static final String PHONE = "13800138000";

    public static UserInfo login() {
        StubServer.start();
        final UserInfo[] heard = new UserInfo[1];
        NetExecutor.login("{\"country\":\"86\",\"phone\":\"" + PHONE + "\",\"password\":\"" + Md5Util.md5("123456") + "\"}",
                new UserInfoCallback() {
                    @Override
                    public void onResponse(UserInfo info, int id) {
                        heard[0] = info;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
        AppStart.settle();
        heard[0].info.phone = PHONE;
        UserCache.saveUserInfo(heard[0], UserCache.USER_LOGIN);
        return heard[0];
    }
}
