/*
 * back(View) only calls finish(), closing the current screen with no result set; the View argument
 * is never read.
 */
package com.elrera.cfuncn.im.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The chat screens' base: a back button in their layouts calls back(View).
 */
public class BaseActivity extends AppCompatActivity {
    public void back(View view) {
        finish();
    }
}
