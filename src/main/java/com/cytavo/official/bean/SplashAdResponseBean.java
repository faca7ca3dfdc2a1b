/*
 * Splash-ad response whose data.content is an ArrayList of SplashAdData, each with picture, schema
 * link, start and end times, play time and local shown and jump flags. Every level is a static
 * nested Serializable class with its own serialVersionUID, so the response can be written out and
 * read back whole.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 启动广告返回bean类
 * 
 * 
 */
public class SplashAdResponseBean extends BaseResponse implements Serializable {
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Static nested, unlike the inner classes in most other beans here, so an instance needs no
	 * enclosing response object.
	 */
	public static class SplashAdData implements Serializable {

		/**
		 * 版本号
		 */
		private static final long serialVersionUID = 1L;

		public int id;
		public String title;
		public String picUrl;
		// schema链接
		public String schema;
		// 是否是h5
		public boolean h5;
		// 开始时间
		public long startDate;
		// 结束时间
		public long endDate;
		// 播放时间
		public int time;
		// 该广告是否已经显示过 true 是展示过了
		public boolean bShowed;
		public boolean bDownload;
		// 是否跳过
		public boolean isJump;
	}

	public static class Data implements Serializable {

		/**
		 * 版本号
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * Declared as ArrayList, itself Serializable, rather than as the List interface.
		 */
		public ArrayList<SplashAdData> content;

	}

	public Data data;

}
