/*
 * Static wrappers that forward analytics events to the Umeng MobclickAgent, in three forms: event
 * id only, id plus one label, or id plus a parameter map. The call is skipped when the context is
 * null.
 */
package com.cytavo.official.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Map;

/**
 * 统计埋点：事件交给友盟统计
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    /**
     * @param label 事件标签，如当前页面路径
     */
    public static void onEvent(Context context, String eventId, String label) {
        if (context != null) {
            // The single label is sent as a one-entry map under the key "label".
            MobclickAgent.onEvent(context, eventId, Collections.singletonMap("label", label));
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId, params);
        }
    }
}
