/*
 * Reports one download's result code, local path, total size and downloaded size.
 */
package com.cytavo.official.util;

public interface DownloadCallback {
    void onResult(int resultcode, String local_url, int totalsize, int downloadsize);
}
