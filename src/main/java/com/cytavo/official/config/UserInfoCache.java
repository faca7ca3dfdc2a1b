/*
 * Persists a SimpleUserInfo and its resumeStatus list through DataCacheManager and rebuilds them
 * on load. saveUserInfo first clears the cached SimplePartUserInfo rows, then saves the main
 * record and each list item with an order number; loadUserInfo copies selected fields from the
 * first cached SimpleUserInfo into a fresh object and attaches the SimplePartUserInfo rows that
 * selectAll returns.
 */
package com.cytavo.official.config;

import android.content.Context;

import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.cache.DataCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存用户信息。
 */
public class UserInfoCache {

    /**
     * 保存用户信息。
     */
    public static void saveUserInfo(Context context, SimpleUserInfo info) {
        // Runs before the null check, so saving null still clears the stored resume status rows
        // while leaving the SimpleUserInfo record untouched.
        clearResumeStatus(context);

        if (info == null) {
            return;
        }
        DataCacheManager.getInstance(context).saveOrUpdate(SimpleUserInfo.class, info);

        // Numbers items by list position, so three entries get order 0, 1 and 2 in that sequence.
        int order = 0;
        List<SimplePartUserInfo> resumeStatus = info.resumeStatus;
        if (resumeStatus == null) {
            return;
        }
        for (SimplePartUserInfo simplePartUserInfo : resumeStatus) {
            simplePartUserInfo.order = order++;
            DataCacheManager.getInstance(context).saveOrUpdate(SimplePartUserInfo.class, simplePartUserInfo);
        }
    }

    /**
     * 加载缓存的简历状态列表。
     */
    public static List<SimplePartUserInfo> loadResumeStatusList(Context context) {
        return DataCacheManager.getInstance(context).selectAll(SimplePartUserInfo.class);
    }

    /**
     * 加载用户数据。
     */
    public static SimpleUserInfo loadUserInfo(Context context) {
        // The result is never null: with nothing cached, a fresh SimpleUserInfo is returned.
        SimpleUserInfo info = new SimpleUserInfo();

        List<SimpleUserInfo> userInfoList = DataCacheManager.getInstance(context).selectAll(SimpleUserInfo.class);
        if (userInfoList != null && userInfoList.size() > 0) {
            // Only the first row and only these seven fields are copied; other fields keep the
            // defaults of a new SimpleUserInfo, and resumeStatus is filled separately below.
            SimpleUserInfo tmp = userInfoList.get(0);
            if (tmp != null) {
                info.hasMerged = tmp.hasMerged;
                info.isNoPass = tmp.isNoPass;
                info.hasCompleted = tmp.hasCompleted;
                info.profileOutOfDate = tmp.profileOutOfDate;
                info.popupForProfile = tmp.popupForProfile;
                info.num = tmp.num;
                info.msg = tmp.msg;
            }
        }

        List<SimplePartUserInfo> partUserInfoList = DataCacheManager.getInstance(context).selectAll(SimplePartUserInfo.class);
        if (partUserInfoList != null && !partUserInfoList.isEmpty()) {
            // Creates the list only when the new object does not already provide one.
            if (info.resumeStatus == null) {
                info.resumeStatus = new ArrayList<SimplePartUserInfo>();
            }
            info.resumeStatus.addAll(partUserInfoList);
        }
        return info;
    }

    private static void clearResumeStatus(Context context) {
        DataCacheManager.getInstance(context).clearDataCache(SimplePartUserInfo.class);
    }
}
