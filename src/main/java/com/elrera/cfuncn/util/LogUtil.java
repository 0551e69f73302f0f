/*
 * Forwards debug and error messages to android.util.Log only while APIConstants.debug is true,
 * always under the fixed tag "CFun". The one-argument forms route through the two-argument ones.
 */
package com.elrera.cfuncn.util;

import android.util.Log;

import com.elrera.cfuncn.net.APIConstants;

public class LogUtil {

    public static final String TAG = "CFun";

    public static void d(String log) {
        d(TAG, log);
    }

    public static void e(String log) {
        e(TAG, log);
    }

    public static void d(String tag, String log) {
        if (APIConstants.debug) {
            Log.d(TAG, log);
        }
    }

    public static void e(String tag,String log){
        if(APIConstants.debug){
            Log.e(TAG, log);
        }
    }
}
