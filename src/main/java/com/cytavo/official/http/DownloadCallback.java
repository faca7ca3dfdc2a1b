/*
 * Callback with two hooks: one that receives a File, and one that signals completion.
 */
package com.cytavo.official.http;

import java.io.File;

public interface DownloadCallback {
	public  void onSuccess(File file);
	public void onComplete() ;
}
