package com.cytavo.official.http;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.cytavo.official.crash.CrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRequest extends Request<File> {
	private com.android.volley.l.b_2<File> responseListener;

	private String filePath;

	public FileRequest(int method, String url, com.android.volley.l.b_2<File> responseListener,
			com.android.volley.l.a_2 errorListener, String path) {
		super(method, url, errorListener);
		this.filePath = path;
		this.responseListener = responseListener;
		a(new com.android.volley.d_2());
	}

	@Override
	protected com.android.volley.l<File> a(com.android.volley.i response) {
		byte[] bs = response.c;
		FileOutputStream fileOutputStream = null;
		try {
			File fp = new File(filePath);
			if (!fp.exists()) {
				fp.createNewFile();
			}
			fileOutputStream = new FileOutputStream(filePath, false);
			fileOutputStream.write(bs, 0, bs.length);
			fileOutputStream.flush();
			return com.android.volley.l.a(fp,
					com.android.volley.toolbox.i.a(response));
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
			return com.android.volley.l.a(new ParseError(response));
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					CrashHandler.saveCrashLog(e);
					e.printStackTrace();
					return com.android.volley.l.a(new ParseError(response));
				}
			}
		}
	}

	@Override
	protected void a(File response) {
		responseListener.a(response);
	}

}
