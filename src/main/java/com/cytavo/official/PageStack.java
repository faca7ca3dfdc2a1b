/*
 * Keeps navigation state as a list of live activities and a parallel list of page names, one per
 * activity or fragment, taken from the simple class name. It also holds a page-to-schema map read
 * once from the schemamap.txt asset. The lazily created singleton reads assets through
 * CytavoApp.getInstance, so it must not be used before the application has initialized.
 * getCurrentPagePath turns the page names into a slash-joined route of their schemas.
 */
package com.cytavo.official;

import android.app.Activity;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cytavo.official.bean.SchemaBean;
import com.cytavo.official.util.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 页面栈
 */
public class PageStack {
    /**
     * Activities in push order; the last entry is treated as the top.
     */
    private List<Activity> activityStack = new LinkedList<Activity>();
    // 存储页面名字列表
    private List<String> pageNames = new LinkedList<String>();

    private List<Activity> visibleActivities = new ArrayList<Activity>();// 当前可见的activities

    /**
     * Filled once in the constructor; pages without an entry are left out of the route.
     */
    private Map<String, String> pageSchemas = new HashMap<String, String>();

    private PageStack() {
        loadSchemaMap();
    }

    private static PageStack instance;

    /**
     * 返回唯一实例
     */
    public static PageStack getInstance() {
        if (instance == null) {
            instance = new PageStack();
        }
        return instance;
    }

    /**
     * 缓存页面和schema的对应
     */
    private void loadSchemaMap() {
        // A read or parse failure is caught and leaves the map empty or partly filled; null list
        // entries are skipped.
        AssetManager am = CytavoApp.getInstance().getAssets();
        InputStream in = null;
        try {
            in = am.open("schemamap.txt");
            SchemaBean bean = JsonUtil.getGson().fromJson(readStream(in), SchemaBean.class);

            if (bean != null && bean.pageSchema != null) {
                for (int i = 0; i < bean.pageSchema.size(); i++) {
                    if (bean.pageSchema.get(i) != null)
                        pageSchemas.put(bean.pageSchema.get(i).page, bean.pageSchema.get(i).schema);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 增加 Activity
     */
    public void addActivity(Activity activity) {
        pushActivity(activity, activity.getClass().getSimpleName());
    }

    /**
     * 移除 Activity
     */
    public void removeActivity(Activity activity, String name) {
        // Removes the activity and the first equal page name; with two pages of the same class,
        // the earlier name is the one dropped.
        activityStack.remove(activity);
        pageNames.remove(name);
    }

    /**
     * 移除 Activity
     *
     */
    public void removeActivityObject(Activity activity) {
        removeActivity(activity, activity.getClass().getSimpleName());
    }

    /**
     * 生成当前的路由到字符串
     */
    public synchronized String getCurrentPagePath() {
        // Example: page names MainActivity and JobFragment mapped to main and job give "main/job";
        // names without a schema are skipped and the trailing slash is cut off.
        if (pageNames.isEmpty()) {
            return "";
        }
        StringBuilder pagePath = new StringBuilder();
        for (int i = 0; i < pageNames.size(); i++) {
            String name = pageNames.get(i);
            if (name != null) {
                String schema = getSchema(name);
                if (schema != null) {
                    pagePath.append(schema);
                    pagePath.append("/");
                }
            }
        }

        if (pagePath.length() <= 1)
            return "";
        else
            return pagePath.substring(0, pagePath.length() - 1);
    }

    /**
     * 当一个页面压入栈中后，需调用此方法。
     */
    public void pushActivity(Activity activity, String pageName) {
        // Unlike addPage, duplicates are kept, so each activity instance adds its own name.
        activityStack.add(activity);
        pageNames.add(pageName);
    }

    /**
     * 获取栈顶的activity
     */
    public Activity getTopActivity() {
        if (!activityStack.isEmpty()) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    private String getSchema(String name) {
        if (name != null) {
            return pageSchemas.get(name);
        }
        return null;
    }

    /**
     * 当一个Fragment从容器中移除后，需调用此方法
     */
    public void removeFragment(Fragment fragment) {
        removePage(fragment.getClass().getSimpleName());
    }

    /**
     * 当一个Fragment压入栈中后，需调用此方法
     */
    public void addFragment(Fragment fragment) {
        addPage(fragment.getClass().getSimpleName());
    }

    /**
     * 从页面名字列表中移除该页面
     */
    public void removePage(String pageName) {
        // Removes only the first matching name; the loop breaks right after the removal, before
        // the iterator is used again.
        for (String name : pageNames) {
            if (TextUtils.equals(name, pageName)) {
                pageNames.remove(pageName);
                break;
            }
        }
    }

    /**
     * 页面名字不存在时加入列表
     */
    public void addPage(String pageName) {
        if (!pageNames.contains(pageName)) {
            pageNames.add(pageName);
        }
    }

    /**
     * 移除全部
     */
    public void finishAllActivities() {
        Log.d("clearAllActivities", "clearAllActivities");
        // Calls finish on every tracked activity, then clears the page names.
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }

        pageNames.clear();
    }

    public void addVisibleActivity(Activity activity) {
        visibleActivities.add(activity);
    }

    public List<Activity> getVisibleActivities() {
        return visibleActivities;
    }

    public void finishActivitiesBetween(Activity activityStart, Activity activityEnd) {
        try {
            // Finishes only the activities strictly between the two: with start at index 1 and end
            // at 4, indices 2 and 3 finish. Nothing happens if either activity is missing or start
            // is not before end.
            int start = activityStack.indexOf(activityStart);
            int end = activityStack.indexOf(activityEnd);
            if (start == -1 || end == -1 || start >= end) return;

            while (++start < end) {
                activityStack.get(start).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String readStream(InputStream input) {
        BufferedReader reader = null;
        try {
            // Lines are joined without separators, which is enough for the JSON schema file; on
            // failure null is returned and loadSchemaMap ends with an empty map.
            reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
