/*
 * Small app-wide helpers: stopping the push service, checking whether a package is installed, and
 * mapping a company-scale code to its name from a dictionary asset.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.config.StoragePaths;
import com.igexin.sdk.PushManager;

/**
 * 常用工具
 */
public class CommonUtil {

    /**
     * 停止个推推送服务
     */
    public static void stopGetui(Context context) {
        PushManager.getInstance().stopService(context.getApplicationContext());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A missing package throws NameNotFoundException, which is taken as the not-installed
            // answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 公司规模编码转为名称（公司规模字典），找不到时返回空串
     */
    public static String getCorpScale(int code) {
        // The asset is read again on every call; a failed read yields an empty string, which
        // matches no entry and ends in "".
        String dict = FileUtils.readAssetAsString(CytavoApp.getInstance(), StoragePaths.GUIMO_DICT);
        for (String item : dict.split(";")) {
            String[] fields = item.split(",");
            // Entries are "code,name" pairs split on ';': for code 3 an entry "3,abc" returns
            // "abc"; entries without a comma are skipped.
            if (fields.length > 1 && StringUtils.toInt(fields[0]) == code) {
                return fields[1].trim();
            }
        }
        return "";
    }
}
