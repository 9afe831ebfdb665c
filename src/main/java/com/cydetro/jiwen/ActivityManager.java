/*
 * One shared instance, reached through getAppManager(), holds the stack. BaseActivity pushes each
 * screen in onCreate and removes it in onDestroy, and the finish methods walk a copy of it.
 */
package com.cydetro.jiwen;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities, newest last, so that any part of the app can reach or finish them.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // Null when the stack is empty, otherwise the entry added last.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity(Class<?> cls) {
        // Loops over a copy so the stack can change, for example through removeActivity, without
        // breaking the loop. The class must match exactly, so subclasses of cls stay open.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Emptied at once rather than waiting for each onDestroy to remove its entry.
        activityStack.clear();
    }
}
