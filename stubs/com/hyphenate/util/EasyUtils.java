// Stand-in for the Hyphenate IM SDK's EasyUtils: whether an activity is the only one in its task.
package com.hyphenate.util;

import android.app.Activity;
import android.content.Context;

public class EasyUtils {
    public static boolean isSingleActivity(Context context) {
        return context instanceof Activity && ((Activity) context).isTaskRoot();
    }
}
