package com.telvaren.Controller;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 活动管理器: keeps the open activities so they can all be closed at once.
 */
public class AtyContainer {
    private static AtyContainer instance = new AtyContainer();
    private List<Activity> activityStack = new LinkedList<>();

    private AtyContainer() {
    }

    public static AtyContainer getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every tracked activity and empties the list.
     */
    public void finishAllActivity() {
        for (Activity activity : new LinkedList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
