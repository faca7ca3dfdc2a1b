/*
 * Server reply to a file upload, with url and uri nested under data, plus a two-value result enum.
 */
package com.cytavo.official.cache.im.http.response;

import com.cytavo.official.http.BaseResponse;

public class FileUploadResponseBean extends BaseResponse {
	public FileUploadInternResponseBean data;
	
	public class FileUploadInternResponseBean{
		public String url;
		public String uri;
	}
	
	public enum result{
		SUCCESS,FAILED
	}
}
