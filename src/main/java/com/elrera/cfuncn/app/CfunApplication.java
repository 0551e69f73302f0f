package com.elrera.cfuncn.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.elrera.cfuncn.net.APIConstants;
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
     * 七牛上传：上传到发放上传凭证的服务器（地址取自设置 api_base_url）
     */
    public static synchronized UploadManager getUpLoadManager() {
        if (sUploadManager == null) {
            String host = Uri.parse(APIConstants.UP_LOAD_QINIU_TOKEN).getEncodedAuthority();
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps(false)
                    .build();
            sUploadManager = new UploadManager(config);
        }
        return sUploadManager;
    }
}
