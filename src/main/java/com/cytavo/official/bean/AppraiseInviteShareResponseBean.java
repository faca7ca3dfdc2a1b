/*
 * Response carrying share material: a title, content text, an icon and an H5 page URL.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class AppraiseInviteShareResponseBean extends BaseResponse {

	public Data data;

	public class Data {
		public String title;
		public String content;
		public String icon;
		public String h5Url;
	}

}
