/*
 * Checks connectivity through the app-wide context, so callers pass no context.
 */
package com.elrera.cfuncn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrera.cfuncn.app.CfunApplication;

/**
 * 网络状态
 */
public class NetUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) CfunApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; it does not test whether
        // any server is reachable.
        return info != null && info.isConnected();
    }
}
