// Stand-in for React Native's ReactRootView: the view a module renders into. With no script
// engine here, it shows the module's name and its initial properties, one per line.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.TreeSet;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        if (mReactInstanceManager != null) {
            throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
        }
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        reactInstanceManager.createReactContextIfNeeded();
        // Keys come in sorted order; React Native instead hands the properties to the module's
        // script and renders what it builds.
        StringBuilder text = new StringBuilder(moduleName);
        if (initialProperties != null) {
            for (String key : new TreeSet<>(initialProperties.keySet())) {
                text.append('\n').append(key).append(": ").append(initialProperties.get(key));
            }
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getJSModuleName() {
        return mJSModuleName;
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }
}
