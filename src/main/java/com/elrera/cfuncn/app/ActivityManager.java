package com.elrera.cfuncn.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that one can be finished from another screen.
 */
public class ActivityManager {

    private static final ActivityManager sManager = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getManager() {
        return sManager;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭指定类的所有界面
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
