/*
 * Volley request that writes the raw response body to a caller-supplied path and hands the
 * resulting File to the listener. parseNetworkResponse writes the bytes on Volley's network
 * thread, and deliverResponse then forwards the File to the success listener.
 */
package com.cytavo.official.http;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.cytavo.official.crash.CrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRequest extends Request<File> {
	private com.android.volley.Response.Listener<File> responseListener;

	private String filePath;

	public FileRequest(int method, String url, com.android.volley.Response.Listener<File> responseListener,
			com.android.volley.Response.ErrorListener errorListener, String path) {
		super(method, url, errorListener);
		this.filePath = path;
		this.responseListener = responseListener;
		setRetryPolicy(new com.android.volley.DefaultRetryPolicy());
	}

	@Override
	protected com.android.volley.Response<File> parseNetworkResponse(com.android.volley.NetworkResponse response) {
		byte[] bs = response.data;
		FileOutputStream fileOutputStream = null;
		try {
			File fp = new File(filePath);
			if (!fp.exists()) {
				fp.createNewFile();
			}
			// Opening with append set to false truncates any existing content, so the file holds
			// only this response.
			fileOutputStream = new FileOutputStream(filePath, false);
			fileOutputStream.write(bs, 0, bs.length);
			fileOutputStream.flush();
			return com.android.volley.Response.success(fp,
					com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
			// Any failure here, such as a null path or a failed write, becomes a ParseError and
			// reaches the error listener.
			return com.android.volley.Response.error(new ParseError(response));
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					CrashHandler.saveCrashLog(e);
					e.printStackTrace();
					// A return inside finally overrides the success result returned above, so a
					// failed close turns an already written file into an error.
					return com.android.volley.Response.error(new ParseError(response));
				}
			}
		}
	}

	@Override
	protected void deliverResponse(File response) {
		responseListener.onResponse(response);
	}

}
