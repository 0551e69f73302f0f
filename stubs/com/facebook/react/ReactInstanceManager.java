// Stand-in for React Native's ReactInstanceManager: holds an instance's settings and packages,
// builds its context (with the packages' native modules) when a root view starts, and follows
// the host's lifecycle. It runs no script: the root views show what they were started with.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, LifecycleState state) {
        mApplication = application;
        mPackages = new ArrayList<>(packages);
        mLifecycleState = state;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    ReactApplicationContext createReactContextIfNeeded() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage p : mPackages) {
                if (p != null) {
                    mReactContext.addModules(p.createNativeModules(mReactContext));
                }
            }
        }
        return mReactContext;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    /**
     * React Native keeps the context until destroy() and acts only for its current activity; here
     * the activity is ignored and the context is dropped, so the next root view builds new
     * modules.
     */
    public void onHostDestroy(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        mReactContext = null;
    }
}
