// Stand-in for React Native's ReactApplicationContext: the context of one running instance,
// holding the native modules its packages gave it.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
    private final List<NativeModule> mModules = new ArrayList<>();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void addModules(List<NativeModule> modules) {
        if (modules != null) {
            mModules.addAll(modules);
        }
    }

    /**
     * Searches the modules the packages gave by type; React Native asks its catalyst instance and
     * throws when there is none.
     */
    public <T extends NativeModule> T getNativeModule(Class<T> type) {
        for (NativeModule m : mModules) {
            if (type.isInstance(m)) {
                return type.cast(m);
            }
        }
        return null;
    }
}
