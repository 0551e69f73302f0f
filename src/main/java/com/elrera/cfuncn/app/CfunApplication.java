package com.elrera.cfuncn.app;

import android.app.Application;
import android.content.Context;

public class CfunApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
