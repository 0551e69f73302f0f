package com.elrera.cfuncn.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.elrera.cfuncn.LoginActivity;
import com.elrera.cfuncn.net.UserCache;

/**
 * 登录状态：有令牌即已登录
 */
public class LoginHelper {

    private static final LoginHelper sInstance = new LoginHelper();

    public static LoginHelper getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(UserCache.getUserToken());
    }

    public void startLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public void startLogin(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    }
}
