/*
 * Describes one row of the download progress table, pairing a file's network path with the length
 * a given thread has downloaded. The constants name that table and its columns for storage code to
 * use with these fields.
 */
package com.cytavo.official.bean;

public class BreakPointBean {
															/**
															 * The id column has no matching field in this bean;
															 * only path, length and thread id are carried here.
															 */
															public static final String TABLE_NAME = "filedownlog";
															public static final String TABLE_COLUMN_ID = "id";
															public static final String TABLE_COLUMN_DOWNLOAD_PATH = "downpath";
															public static final String TABLE_COLUMN_DOWNLOAD_LENGTH = "downlength";
															public static final String TABLE_COLUMN_THREAD_ID = "threadid";
	
	/**
	 * 原文件的网络路径
	 */
	public String downloadPath;
	/**
	 * 已下载的文件长度
	 */
	public long downloadLength;
	/**
	 * 下载文件的线程ID
	 */
	public int threadId;
	
	
	
	public String getDownloadPath() {
		return downloadPath;
	}
	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}
	public long getDownloadLength() {
		return downloadLength;
	}
	public void setDownloadLength(long downloadLength) {
		this.downloadLength = downloadLength;
	}
	public int getThreadId() {
		return threadId;
	}
	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}
}
