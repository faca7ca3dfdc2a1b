/*
 * Response whose data holds a list of Nearjob entries and a resultCode. This Nearjob has the same
 * fields as the one in JobListResponseBean but is a separate class, so a change to one does not
 * carry over to the other.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class LbsGetNearsameJobsResponseBean extends BaseResponse {
	public Data	data;


	public class Data{
		public List<Nearjob> jobList;

		/** 失败：resultCode 失败：0+IP地址,*/
		public int resultCode;

	}


	public class Nearjob implements  Serializable {
		/** 应聘*/
		public boolean apply;
		public String cityOrAddress;
		//公司logo
		public String corpLogo;
		//公司名
		public String corpName;
		public String distance;


		/**
		 * fav is a boolean flag, and favCntNum is an independent count.
		 */
		public boolean fav;
		public int favCntNum;
		/** 公司性质*/
		public List<String> feature;
		/** 是否选中*/
		public int isSelect;
		/** 职位id*/
		public String jid;
		/** 职位名*/
		public String jobName;
		public List<String> jobRequireTags;

		/** 职位类型 0 15 ，1实习，2全职 ，3，你输入的地址不正确等*/
		public int jobkind;
		/** 发布时间*/
		public long publishTime;
		/** 回复率*/
		public int replyRate;
		/** 回复率文本*/
		public String replyStr;
		public String salary;
		/** 工作经验*/
		public String workExp;


		/**
		 * An explicit no-argument constructor that only calls super(). Because Nearjob is an inner
		 * class, code that creates it with new still needs an enclosing
		 * LbsGetNearsameJobsResponseBean instance.
		 */
		public Nearjob() {
			super();
		}


	}

}
