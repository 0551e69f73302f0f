/*
 * Holds the single listener shared by every native module this package creates.
 */
package com.elrera.cfuncn.rn;

import com.facebook.react.ReactPackage;

/**
 * The app's own React package: its native modules hand what a page's script asks for to the
 * screen that shows the page (the listener set through CFRNModuleMnager.setListener).
 */
public abstract class AbsReactPackage implements ReactPackage {
    /**
     * Null until setListener is called; each module reads it at call time, so a later setListener
     * also reaches modules already created.
     */
    protected CFRNModuleMnager.OnRNListener mListener;

    public void setListener(CFRNModuleMnager.OnRNListener listener) {
        mListener = listener;
    }
}
