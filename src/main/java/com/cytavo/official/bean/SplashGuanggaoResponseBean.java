/*
 * Response bean for splash ads. Data holds an ArrayList of ad entries, and each entry has an id, a
 * date range, a display time, a picture, a title and several flags.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SplashGuanggaoResponseBean extends BaseResponse implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after the class is rebuilt, as
	 * long as the fields stay compatible; the nested beans follow the same rule.
	 */
	private static final long serialVersionUID = 1L;

	public static class SplashGuanggaoResponseBeanData implements Serializable {

		private static final long serialVersionUID = 1L;

		public ArrayList<SplashGuanggaoDataBean> content;
	}

	public static class SplashGuanggaoDataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public int id; // 广告序号
		public long startDate;	//开始日期
		public long endDate;	//结束日期
		public int time;		//停留时间
		public String picUrl;	//图片链接
		public boolean bDownload;
		public String title;
		public boolean isJump; // 是否跳转
		public boolean bShowed; // 是否展示过
		public String schema;
		public boolean h5;
	}
	
	public SplashGuanggaoResponseBeanData data;
}
