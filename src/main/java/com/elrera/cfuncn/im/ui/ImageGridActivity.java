/*
 * Hosts an ImageGridFragment as the full content of the screen and passes activity results
 * straight to the superclass.
 */
package com.elrera.cfuncn.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity {

    private static final String TAG = "ImageGridActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tag lookup skips adding a second fragment when the activity is recreated and the
        // fragment manager has already restored the first one.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, new ImageGridFragment(), TAG);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
