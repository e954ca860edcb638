/*
 * Singleton list of open Activities. Activities add and remove themselves, and finishAllActivity
 * finishes each one still running and then empties the list; exitApp does only that.
 */
package com.quarevex.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy, so removeActivity calls made while finishing cannot change the stack
        // under the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared even for entries that were already finishing.
        activityStack.clear();
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        finishAllActivity();
    }
}
