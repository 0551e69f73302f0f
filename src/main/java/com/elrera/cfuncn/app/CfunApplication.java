package com.elrera.cfuncn.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrera.cfuncn.ServerStateActivity;
import com.elrera.cfuncn.bean.ServerInfo;
import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.util.KeySignUtil;
import com.elrera.cfuncn.util.LanguageUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * 应用入口：保存全局 Context，提供七牛上传。
 */
public class CfunApplication extends Application {

    private static CfunApplication sInstance;
    private static UploadManager sUploadManager;
    private static KeySignUtil sKeySign;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // 用上次选的语言（没选过时跟随系统）
        LanguageUtil.setLang();
        // 服务器维护或没有网络时，请求不发出，显示服务器状态页
        NetExecutor.setServerStateChangeListener(new NetExecutor.OnServerChangeListener() {
            @Override
            public void onServerStateChange(ServerInfo info) {
                Intent intent = new Intent(sInstance, ServerStateActivity.class);
                intent.putExtra("reason", info.reason);
                intent.putExtra("code", info.code);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                sInstance.startActivity(intent);
            }
        });
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * 钱包签名工具（匿名账号的助记词、私钥与签名）
     */
    public static synchronized KeySignUtil getKeySign() {
        if (sKeySign == null) {
            sKeySign = new KeySignUtil();
        }
        return sKeySign;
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
