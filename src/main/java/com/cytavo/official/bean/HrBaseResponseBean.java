/*
 * Response for an HR profile page, where Data extends BaseData and nests three inner classes for
 * HR basics, company and share info.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class HrBaseResponseBean extends BaseResponse {

	public Data data;

	/**
	 * The inner classes are non-static, so creating a BaseInfoBean, CorpVoBean or ShareInfoBean
	 * needs an enclosing Data, which itself needs a HrBaseResponseBean.
	 */
	public class Data extends BaseData {

		/**
		 * hr基本信息
		 */
		public BaseInfoBean baseInfo;
		/**
		 * 公司信息
		 */
		public CorpVoBean corpVo;

		public ShareInfoBean shareInfo;

		/**
		 * buddyStatus (int) and shield (boolean) both describe blocking, and nothing here keeps
		 * them consistent. hrResumeHandle is a String here, unlike the int of the same name in
		 * GoudaJobResponseBean.
		 */
		public class BaseInfoBean {
			/**
			 * 屏蔽状态 0：未屏蔽 1：屏蔽
			 */
			public int buddyStatus;
			/**
			 * 公司是否认证 true：认证 false：未认证
			 */
			public boolean corpVerified;
			/**
			 * hr职位数量
			 */
			public int hrJobCnt;
			/**
			 * hr处理率
			 */
			public String hrResumeHandle;
			/**
			 * hrid
			 */
			public int hrUid;
			/**
			 * 是否需要发送招呼句
			 */
			public boolean isNeedPostScript;
			/**
			 * 岗位名称
			 */
			public String jobName;
			/**
			 * 姓名
			 */
			public String name;
			/**
			 * 头像地址
			 */
			public String picUrl;
			/**
			 * 性别
			 */
			public int sex;
			/**
			 * 是否屏蔽
			 */
			public boolean shield;

		}

		/**
		 * Share text, image, title and link, all held as strings.
		 */
		public class ShareInfoBean {

			public String shareImg;
			public String shareTitle;
			public String text;
			public String url;

		}

		public class CorpVoBean {
			/**
			 * 公司介绍
			 */
			public String companyStr;
			/**
			 * 公司id
			 */
			public int corpId;
			/**
			 * 公司logo
			 */
			public String corpLogo;
			/**
			 * 公司名称
			 */
			public String corpName;
			/**
			 * 是否vip true：vip false：非vip
			 */
			public boolean vip;

		}

	}
}
