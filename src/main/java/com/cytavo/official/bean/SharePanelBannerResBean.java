/*
 * Response whose data holds one BannerContent with title, picture url, schema link and an h5 flag.
 * All three levels implement Serializable and override toString, so the response can be written
 * out whole and printed with its nested banner.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class SharePanelBannerResBean extends BaseResponse implements Serializable {
	public Data data;
	@Override
	public String toString() {
		return "SharePanelBannerResBean{" +
				"data=" + data +
				"} " + super.toString();
	}

	/**
	 * As inner classes, Data and BannerContent also hold a hidden reference to the enclosing
	 * response, which Java serialisation writes out with them.
	 */
	public class Data implements Serializable{

		public BannerContent content;

		@Override
		public String toString() {
			return "Data{" +
					"content=" + content +
					'}';
		}
	}

	public class BannerContent implements Serializable{
		public String title;
		public String picUrl;
		public String schema;
		public boolean h5;

		@Override
		public String toString() {
			return "BannerContent{" +
					"title='" + title + '\'' +
					", picUrl='" + picUrl + '\'' +
					", schema='" + schema + '\'' +
					", h5=" + h5 +
					'}';
		}
	}

}
