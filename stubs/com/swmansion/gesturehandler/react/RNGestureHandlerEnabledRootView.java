// Stand-in for react-native-gesture-handler's root view: a ReactRootView whose touches go to the
// gesture handlers. Touches reach the views the plain way here.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
