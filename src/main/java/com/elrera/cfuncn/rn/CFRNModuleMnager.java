package com.elrera.cfuncn.rn;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.elrera.cfuncn.rn.bean.CFRNIMInfo;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Names the React modules the screens open and starts them through CFRNViewManager: the group
 * screens show theirs at once with their params; the comic card (the app's main module) is kept
 * in the cache and shown from there.
 */
public class CFRNModuleMnager {
    public static final String MODULE_APP = "CFunAppRN";
    public static final String MODULE_COMIC_CARD = "comic_card";
    public static final String MODULE_RANK = "rank_list";
    public static final String MODULE_RED_PACK = "wallet_list";
    public static final String MODULE_ROLES = "role_list";
    private static final String BUNDLE_ASSET = "index.android.bundle";
    private static final String JS_MAIN = "index";

    private static final CFRNPackage sPackage = new CFRNPackage();

    /** What a module's page asks its screen to do. */
    public interface OnRNListener {
        void onRNClose();
    }

    public static void setModuleGroupCostRank(FragmentActivity activity, Map<String, Object> params) {
        CFRNViewManager.init(activity, info(MODULE_RANK, params, false));
    }

    public static void setModuleGroupRedPack(FragmentActivity activity, Map<String, Object> params) {
        CFRNViewManager.init(activity, info(MODULE_RED_PACK, params, false));
    }

    public static void setModuleGroupRoles(FragmentActivity activity, Map<String, Object> params) {
        CFRNViewManager.init(activity, info(MODULE_ROLES, params, false));
    }

    public static void setView(FragmentActivity activity) {
        setView(activity, MODULE_APP);
    }

    /**
     * Shows the cached view of moduleName; the comic card is built into the cache first.
     */
    public static void setView(FragmentActivity activity, String moduleName) {
        CFRNViewManager.init(activity, info(MODULE_COMIC_CARD, null, true));
        CFRNViewManager.setView(activity, moduleName);
    }

    /**
     * The module pages started from now on report to listener, on the activity's main thread.
     */
    public static void setListener(final Activity activity, final OnRNListener listener) {
        sPackage.setListener(new OnRNListener() {
            @Override
            public void onRNClose() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRNClose();
                    }
                });
            }
        });
    }

    private static CFRNIMInfo info(String moduleName, Map<String, Object> params, boolean cache) {
        CFRNIMInfo info = new CFRNIMInfo();
        info.setModuleName(moduleName);
        info.setParams(params);
        info.setCache(cache);
        info.setBundleAssetName(BUNDLE_ASSET);
        info.setJsMainModulePath(JS_MAIN);
        info.setReactPackage(sPackage);
        return info;
    }

    static class CFRNPackage extends AbsReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            List<NativeModule> modules = new ArrayList<>();
            modules.add(new CFRNModule(this));
            return modules;
        }

        /** The app has no native views of its own. */
        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            return new ArrayList<>();
        }
    }

    /**
     * The native module a page's script calls ("CFRNModule" in the script).
     */
    public static class CFRNModule implements NativeModule {
        private final AbsReactPackage mPackage;

        CFRNModule(AbsReactPackage reactPackage) {
            mPackage = reactPackage;
        }

        @Override
        public String getName() {
            return "CFRNModule";
        }

        /** The page is done: close its screen. */
        @ReactMethod
        public void close() {
            if (mPackage.mListener != null) {
                mPackage.mListener.onRNClose();
            }
        }
    }
}
