/*
 * Response whose data holds a list of Job entries. Each Job carries company, salary and status
 * fields plus an LbsInfo block. LbsInfo has an address, an int distance and a Poi with lat and lng
 * as doubles.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class JobDetailRecomListResponseBean  extends BaseResponse {
	
	private static final long serialVersionUID = 1L;

	
	public class Data{
		public List<Job>  jobList;
	}

	public Data  data;
	
	

	
	public class LbsInfo
	{
		public String address;
		public int distance;
		public Poi poi;
	}
	
	public class Job {
		public String city;

		public int cityId;

		public String companyScale;

		public int corpId;
		/**
		 * hasFav and isFav are separate booleans, and nothing here keeps them in step, so read the
		 * one the caller expects.
		 */
		public boolean hasApply;
		public boolean hasFav;
		public String corpLogo;

		public String corpName;

		public String corpUrl;

		public String degree;

		public String experience;
		public String industry;
		public boolean isFav;
		/**
		 * 是否来自复选框
		 */
		public int isSelect;

		public int isVip;
		public String jid;
		public String jobName;

		public String jobUrl;

		public int jobWorkTimeType;
		/**
		 * 职位序号
		 */
		public int jobseq;
		public String salary;
		/** 发布时间 */
		public String publishDate;

		/**
		 * Stays null unless it is filled, so check it before reading address, distance or poi.
		 */
		public LbsInfo lbsInfo;

	}

//lbs地址
	public class Poi {
		/**
		 * Coordinates are plain doubles here. Each Chinese label sits on the line after the field
		 * it describes.
		 */
		public double lat;
		// 纬度
		public double lng;
		// 经度
	}

}
