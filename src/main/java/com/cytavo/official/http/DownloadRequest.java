/*
 * Volley request that writes the whole response body to mDownloadPath, replacing any earlier
 * content, and hands the resulting File to the listener.
 */
package com.cytavo.official.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadRequest extends Request<File> {

	public static final String OUTPUT_PATH = "/sdcard/dajieapp.apk";

	private Response.Listener<File> mListener;

	private String mDownloadPath;

	public DownloadRequest(int method, String url, Response.Listener<File> lis,
			Response.ErrorListener errorLis, String downloadPath) {
		super(method, url, errorLis);
		this.mDownloadPath = downloadPath;
		mListener = lis;
	}

	@Override
	protected Response<File> parseNetworkResponse(NetworkResponse response) {

		byte[] data = response.data;
		FileOutputStream fos = null;

		File file = null;
		try {
			// createNewFile throws if the parent directory is missing, and that becomes a
			// ParseError.
			file = new File(mDownloadPath);
			if (!file.exists()) {
				file.createNewFile();
			}

			fos = new FileOutputStream(mDownloadPath, false);
			fos.write(data, 0, data.length);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new ParseError(response));
		} finally {
			if (fos != null) {
				try {
					// A failed close also yields a ParseError, even after the bytes were written.
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					return Response.error(new ParseError(response));
				}
			}
		}
		// Parsing the cache headers lets Volley cache the entry according to the server's headers.
		return Response.success(file,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(File response) {
		// Volley calls this on the main thread after parsing succeeds on a worker thread.
		mListener.onResponse(response);
	}

}
