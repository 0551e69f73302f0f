// Stand-in for the OkHttpUtils helper library (com.zhy:okhttputils): the builders NetService uses,
// handing on to okhttp3 and delivering callbacks on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    /**
     * A fixed default client; the library lets the app supply its own through initClient and
     * reaches it through getInstance().
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Handler sMainHandler;

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public static synchronized Handler getDelivery() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }
}
