/*
 * Keeps one shared list of the pages opened during registration so they can be closed together;
 * pages are added as they open, and finishAll closes them and empties the list.
 */
package com.cytavo.official;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集注册流程中的页面，注册完成后一起关闭
 */
public class ActivityCollector {

    private static final ActivityCollector instance = new ActivityCollector();

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Activity keeps identity equality, so adding the same page twice stores it once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after finishing so a later registration flow starts with an empty list.
        activities.clear();
    }
}
