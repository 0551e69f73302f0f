package com.elrera.cfuncn.app;

import android.app.Application;
import android.content.Context;

import com.elrera.cfuncn.R;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * 应用入口：保存全局 Context，提供七牛上传。
 */
public class CfunApplication extends Application {

    private static CfunApplication sInstance;
    private static UploadManager sUploadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * 七牛上传，上传地址取自设置 qiniu_up_host
     */
    public static synchronized UploadManager getUpLoadManager() {
        if (sUploadManager == null) {
            String host = sInstance.getString(R.string.qiniu_up_host);
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps(false)
                    .build();
            sUploadManager = new UploadManager(config);
        }
        return sUploadManager;
    }
}
