/*
 * Holds what CFRNViewManager needs to build and start one React Native module: bundle asset name,
 * JS main module path, an extra package, module name, initial params and whether the view is
 * cached. Setters and getters do no checks. isChache starts false, so the view is shown directly
 * unless setCache(true) is called.
 */
package com.elrera.cfuncn.rn.bean;

import com.elrera.cfuncn.rn.AbsReactPackage;

import java.util.Map;

public class CFRNIMInfo {
    private String jsMainModulePath;
    private String bundleAssetName;
    private AbsReactPackage reactPackage;
    private String moduleName;
    /**
     * Only String values reach the page props; CFRNViewManager skips the others.
     */
    private Map<String,Object> params;
    private boolean isChache = false;
    public void setBundleAssetName(String bundleAssetName) {
        this.bundleAssetName = bundleAssetName;
    }

    public void setJsMainModulePath(String jsMainModulePath) {
        this.jsMainModulePath = jsMainModulePath;
    }

    public void setReactPackage(AbsReactPackage reactPackage) {
        this.reactPackage = reactPackage;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setParams(Map<String,Object> params) {
        this.params = params;
    }

    public String getBundleAssetName() {
        return bundleAssetName;
    }

    public String getJsMainModulePath() {
        return jsMainModulePath;
    }

    public AbsReactPackage getReactPackage() {
        return reactPackage;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isChache() {
        return isChache;
    }

    public void setCache(boolean chache) {
        isChache = chache;
    }
}
