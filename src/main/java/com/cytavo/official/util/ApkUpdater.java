/*
 * Downloads an installer package with the system DownloadManager, using the title and description
 * set beforehand. setTitle and setDescription take effect only if they are called before
 * downloadApk.
 */
package com.cytavo.official.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 用系统下载管理器下载新版本安装包
 */
public class ApkUpdater {

    private final Context context;
    private String title;
    private String description;

    public ApkUpdater(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return 下载任务id
     */
    public long downloadApk(String url) {
        // The file is saved in the public Downloads folder under the URL's last path segment, and
        // the notification stays after completion; the returned id identifies the queued download.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                Uri.parse(url).getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
