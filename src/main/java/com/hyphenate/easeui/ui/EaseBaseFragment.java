/*
 * Base for kit screens that fixes the setup order. Once the activity is created, initView finds
 * the views and then setUpView wires them, so setUpView may rely on every field initView assigned.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hyphenate.easeui.widget.EaseTitleBar;

/**
 * A chat kit screen: finds its views in initView, then wires them in setUpView.
 */
public abstract class EaseBaseFragment extends Fragment {
    protected EaseTitleBar titleBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    public void hideTitleBar() {
        // Subclasses must assign titleBar in initView; until then this does nothing.
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    protected abstract void initView();

    protected abstract void setUpView();
}
