/*
 * Checks a server for a newer app version and, if one is offered, shows a dialog whose confirm
 * button opens the download link with ACTION_VIEW. checkUpdate posts the request, and its success
 * callback passes the link, description and force flag to showUpdateDialog. A separate path,
 * downloadApk, first checks external storage and the system downloads provider through
 * getDownloadStatus, then either hands the URL to ApkUpdater or shows a toast. All of this work
 * goes through the Context given at construction.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.official.bean.VersionUpdateRequestBean;
import com.cytavo.official.bean.VersionUpdateResponseBean;
import com.cytavo.official.dialogs.VersionUpdateDialog;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.widget.ToastFactory;

public class AppUpdateManager {
    /**
     * Used for dialogs, toasts, activity launches and package lookups; its runtime type also
     * decides whether refusing a forced update finishes the activity.
     */
    private Context context;

    /**
     * Result codes of getDownloadStatus; downloadApk acts on AVAILABLE, SD_UNAVAILABLE and
     * DOWNLOADER_DISABLED and does nothing for UNKNOWN.
     */
    private static final int STATUS_UNKNOWN = -1;

    private static final int STATUS_AVAILABLE = 0;

    private static final int STATUS_SD_UNAVAILABLE = 1;

    private static final int STATUS_DOWNLOADER_DISABLED = 2;

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    public void downloadApk(String downloadUrl) {
        int status = getDownloadStatus();
        if (status == STATUS_AVAILABLE) {
            ApkUpdater updater = new ApkUpdater(context);
            updater.setTitle("大街");
            updater.setDescription("正在下载...");
            // Any exception from ApkUpdater is caught here, so a download that fails to start
            // shows the user nothing.
            try {
                updater.downloadApk(downloadUrl);
            } catch (Exception e) {
            }

        } else if (status == STATUS_SD_UNAVAILABLE) {
            ToastFactory.showToast(context, "您的SD卡不可用");
        } else if (status == STATUS_DOWNLOADER_DISABLED) {
            ToastFactory.showToast(context, "您的下载管理器已经关闭，请先开启再下载更新");
        }
    }

    private void showUpdateDialog(final String downloadUrl, final String desc,
            final int forceUpgrade) {
        final VersionUpdateDialog dialog = new VersionUpdateDialog(context);
        dialog.setTitle("发现新的版本");
        // Only a value of 1 blocks closing by the back key or an outside tap; any other value
        // keeps the dialog's default behavior.
        if (forceUpgrade == 1) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(desc);
        dialog.setPositiveButton("立即更新", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The URL goes to whatever app handles ACTION_VIEW, such as a browser, rather than
                // to ApkUpdater.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton("以后再说", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // If the update is forced and the context is the main activity type, declining
                // finishes that activity; with any other context it only dismisses.
                if (context instanceof NewCytavoOfficialMainActivity && forceUpgrade == 1) {
                    ((NewCytavoOfficialMainActivity) context).finish();
                }
            }
        });
        dialog.show();
    }

    public void checkUpdate(final String sourceName) {
        RequestOptions mRequestOptions = new RequestOptions();
        // Errors are not toasted, and onFailed only defers to the base handler, so a failed check
        // stays silent.
        mRequestOptions.toastOnError = false;
         RequestManager.getInstance()
         .post(ApiUrls.VERSION_UPDATE_URL, new VersionUpdateRequestBean(),
         VersionUpdateResponseBean.class, mRequestOptions, context,
         new ResponseHandler<VersionUpdateResponseBean>() {
        
         @Override
         public void onSuccess(VersionUpdateResponseBean respBean) {
         int code = respBean.code;
         VersionUpdateResponseBean.VersionUpdateInternalResponseBean responseBody =
         respBean.data;
         // With no data nothing happens, not even the toast saying the app is current.
         if(responseBody == null) return;
         final String downloadUrl = responseBody.downloadUrl;
         String desc = responseBody.descp;
         int forceUpgrade = responseBody.forceUpgrade;
        
            // When the source is the main activity's name, the absence of an update stays silent.
            // Any other source, including null, since TextUtils.equals returns false, gets an
            // up-to-date toast when code is not 0 or the URL is empty.
            if (TextUtils.equals(sourceName, "NewCytavoOfficialMainActivity")) {
                if (code == 0 && !StringUtils.isEmpty(downloadUrl)) {
                    showUpdateDialog(downloadUrl, desc, forceUpgrade);
                }
            } else {
                if (code == 0 && !StringUtils.isEmpty(downloadUrl))
                {
                    showUpdateDialog(downloadUrl, desc, forceUpgrade);
                } else {
                    ToastFactory.showToast(context, "当前为最新版本");
                }
            }
        
         }
        
         @Override
         public void onFailed(String errorMsg) {
            super.onFailed(errorMsg);
         }
         });
    }

    /**
     * Example: storage mounted and downloads provider set to DISABLED gives
     * STATUS_DOWNLOADER_DISABLED (2); storage unmounted gives STATUS_SD_UNAVAILABLE (1) whatever
     * the provider state.
     */
    public int getDownloadStatus() {
        PackageManager pm = context.getPackageManager();
        // Enabled setting of the system downloads provider; DEFAULT and ENABLED both count as
        // usable.
        int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {
            return STATUS_AVAILABLE;
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return STATUS_SD_UNAVAILABLE;
        } else if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return STATUS_UNKNOWN;
        } else {
            return STATUS_DOWNLOADER_DISABLED;
        }

    }
}
