/*
 * Subclasses get a blank FrameLayout as content and close when the page calls close.
 */
package com.elrera.cfuncn.rn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/**
 * Base of the screens that show a React module: an empty screen until the module's view takes
 * its place; the module's page closes the screen, and on leaving, the cached module views are
 * let go so that the next screen can show them.
 */
public abstract class BaseRNActivity extends AppCompatActivity implements CFRNModuleMnager.OnRNListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    public void onRNClose() {
        // Reached only if this screen was passed to CFRNModuleMnager.setListener, which delivers
        // the call on the main thread.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs for every subclass screen, whichever module it showed.
        CFRNViewManager.onDestroy();
        super.onDestroy();
    }
}
