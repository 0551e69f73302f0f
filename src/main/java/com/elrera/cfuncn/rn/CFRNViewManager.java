/*
 * Builds React Native root views for named modules and keeps them in a static cache or shows them
 * as an activity's content. init records the module info and application context, then initView
 * picks a root view class by module name, builds a ReactInstanceManager, starts the JS app with
 * props from getPropers, and caches or shows the view. setView later shows a cached view, while
 * clear destroys the manager, detaches cached views and empties the cache. All state is static, so
 * each init overwrites the module info and manager that the getters return.
 */
package com.elrera.cfuncn.rn;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.elrera.cfuncn.net.APIConstants;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.rn.bean.CFRNIMInfo;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.LogUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CFRNViewManager {
    private static Application mContext;
    private static CFRNIMInfo mRNIMInfo;
    private static ReactInstanceManager mReactInstanceManager;
    private static String MODU_NAME = "CFunAppRN";
    private static CFRNViewManager mCFRNViewManager;
    /**
     * Must run before setView, and it creates the cache on first use. If the name is already
     * cached it returns early, keeping the existing view, manager and module info. rnimInfo must
     * be non-null.
     */
    public static void init(FragmentActivity activity, CFRNIMInfo rnimInfo) {
        if (mViewMap == null) {
            mViewMap = new HashMap<>();
        }
        if (mViewMap.containsKey(rnimInfo.getModuleName())) {
            return;
        }
        mRNIMInfo = rnimInfo;
        mContext = activity.getApplication();
        initView(activity);
    }


    private static void initView(FragmentActivity activity) {

        ReactRootView mReactRootView;


        mReactRootView = new ReactRootView(mContext);

        if ("comic_card".equals(mRNIMInfo.getModuleName())) {
            mReactRootView = new ReactRootView(mContext);
        }
        // rank_list, wallet_list and role_list use the gesture-handler root view so that
        // RNGestureHandlerPackage gestures work inside them.
        if ("rank_list".equals(mRNIMInfo.getModuleName())) {
            mReactRootView = new RNGestureHandlerEnabledRootView(mContext);
        }
        if ("wallet_list".equals(mRNIMInfo.getModuleName())) {
            mReactRootView = new RNGestureHandlerEnabledRootView(mContext);
        }
        if ("role_list".equals(mRNIMInfo.getModuleName())) {
            mReactRootView = new RNGestureHandlerEnabledRootView(mContext);
        }

        // Every call replaces the static manager reference, even when an earlier module has
        // already started.
        mReactInstanceManager = genReactInstanceManager();

        // "comic_card" starts the app's main module "CFunAppRN" and is cached under that name.
        if (!mRNIMInfo.getModuleName().equals("comic_card")) {
            MODU_NAME = mRNIMInfo.getModuleName();
        } else {
            MODU_NAME = "CFunAppRN";
        }

        // Only wallet_list gets a nonzero top margin, the string form of
        // AppUtil.dip2px(mContext,10). getPropers uses these margins only when the caller's params
        // lack marginTop or marginBottom.
        if (!mRNIMInfo.getModuleName().equals("wallet_list")) {
            mReactRootView.startReactApplication(mReactInstanceManager, MODU_NAME, getPropers("0","0"));
        } else {
            mReactRootView.startReactApplication(mReactInstanceManager, MODU_NAME, getPropers(AppUtil.dip2px(mContext,10)+"","0"));
        }

        // Cached views are kept for setView and not shown yet. Uncached views become the
        // activity's content at once and are not kept in the map.
        if (mRNIMInfo.isChache()) {
            LogUtil.d("===RN模块===初始化===存储到缓存===="+mRNIMInfo.getModuleName()+"===="+mReactRootView);
            if (!mRNIMInfo.getModuleName().equals("comic_card")) {
                mViewMap.put(mRNIMInfo.getModuleName(),mReactRootView);
            } else {
                mViewMap.put(MODU_NAME,mReactRootView);
            }

        } else {
            activity.setContentView(mReactRootView);
        }


    }


    /**
     * Maps a cache key to its started root view. It is created lazily by init and emptied by
     * clear.
     */
    private static Map<String,View> mViewMap;
    /**
     * Does nothing when activity is null or no view is cached under moduleName. A cached view
     * still inside another parent must be detached first, as onDestroy does, because Android
     * refuses to add a view that already has a parent.
     */
    public static void setView(Activity activity,String moduleName) {
        if (activity != null) {
            LogUtil.d("===RN模块===直接==="+moduleName+"，===从缓存中=="+(ReactRootView)getReactRootView(moduleName));
            ReactRootView mReactRootView = (ReactRootView) getReactRootView(moduleName);
            if (mReactRootView != null) {
                activity.setContentView(mReactRootView);
            }
        }
    }

    /**
     * Private, so no instance can be made outside this class; every member in use is static.
     */
    private CFRNViewManager(Activity activity) {
    }


    /**
     * 创建ReactInstanceManager
     */
    private static ReactInstanceManager genReactInstanceManager() {
        // Developer support is switched on only for debuggable builds and the lifecycle starts as RESUMED, whatever the host
        // activity's state is.
        ReactInstanceManager manager = ReactInstanceManager.builder()
                .setApplication(mContext)
                .setBundleAssetName(mRNIMInfo.getBundleAssetName())
                .setJSMainModulePath(mRNIMInfo.getJsMainModulePath())
                .addPackage(new MainReactPackage())
                .addPackage((new RNGestureHandlerPackage()))
                .addPackage(mRNIMInfo.getReactPackage())
                .setUseDeveloperSupport((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        return manager;
    }



    /**
     * 传给RN页面的初始参数
     */
    private static Bundle getPropers(String marginTop, String marginBottom) {
        // Every page gets CFHOST, token and lang. String-valued params are copied after them and
        // can overwrite those keys. Non-String values are skipped, so params {cid:"7", n:5} add
        // only cid.
        Bundle bundle = new Bundle();
        LogUtil.d("======获取系统语言======"+ UserCache.getUserLang());
        bundle.putString("CFHOST", APIConstants.getHost());
        bundle.putString("token", UserCache.getUserToken());
        bundle.putString("lang", UserCache.getUserLang());


        // With no module info or no params, the bundle holds just the three base keys and the
        // margin arguments are ignored.
        if (mRNIMInfo != null) {
            if (mRNIMInfo.getParams() != null) {
                Set<Map.Entry<String,Object>> set = mRNIMInfo.getParams().entrySet();
                Iterator<Map.Entry<String,Object>> it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        bundle.putString(entry.getKey(), (String) value);
                    }
                }

                //外部参数未同时提供上下边距时，使用传入的边距
                if (!mRNIMInfo.getParams().containsKey("marginTop") || !mRNIMInfo.getParams().containsKey("marginBottom")) {
                    // Both margins are replaced together: params with marginTop "40" but no
                    // marginBottom end up with marginTop set to the argument, not "40".
                    bundle.putString("marginTop",marginTop);
                    bundle.putString("marginBottom", marginBottom);
                }
            }
        }

        return bundle;
    }

    public static ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public static CFRNIMInfo getRNIMInfo() {
        return mRNIMInfo;
    }

    /**
     * Returns null for a null or empty key, and also for a key not in the cache.
     */
    private static View getReactRootView(String key) {
        if (!TextUtils.isEmpty(key)) {
            return mViewMap.get(key);
        }
        return null;
    }

    /**
     * Detaches every cached view from its parent but keeps it in the map, so setView can attach it
     * again. A null map does nothing, and any Throwable is printed and swallowed.
     */
    public static void onDestroy() {
        try {
            if (mViewMap == null) {
                return;
            }
            View mView = null;
            Set<Map.Entry<String,View>> se = mViewMap.entrySet();
            Iterator<Map.Entry<String,View>> it = se.iterator();
            while (it.hasNext()) {
                Map.Entry en = it.next();
                if (en.getValue() != null) {
                    mView = (View) en.getValue();
                    ViewParent parent = mView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(mView);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Order: the manager is told the host is destroyed and then dropped, views are detached, and
     * the cache is emptied so a later init rebuilds every module. A Throwable skips the remaining
     * steps and is only printed.
     */
    public static void clear(Activity activity) {

        try {
            if (null != mReactInstanceManager) {
                mReactInstanceManager.onHostDestroy(activity);
                mReactInstanceManager = null;
            }
            if (null != mViewMap) {
                onDestroy();
            }
            if (mViewMap != null) {
                mViewMap.clear();
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

}
