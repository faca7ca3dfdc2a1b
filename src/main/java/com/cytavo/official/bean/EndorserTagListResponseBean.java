package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 
 * @ClassName: EndorserTagListResponseBean 
 * @Description: 根据小伙伴ID获取标签背书人列表返回参数bean
 */
public class EndorserTagListResponseBean extends BaseResponse {

	/**
	 * endorsers sit inside data beside tag, not at the top level.
	 */
	public EndorserTagListBean data;

	/**
	 * isLastPage is a boolean here, unlike the int flag in CustomSubscribedResponseBean; count is
	 * the total, not endorsers.size().
	 */
	public class EndorserTagListBean {
		
		/**
		 * tagId Int
		 * @Fields tagId
		 */
		public int tagId;
		
		/**
		 * tag String
		 * @Fields tag
		 */
		public String tag;
		
		/**
		 * count Int 点赞总数
		 * @Fields count
		 */
		public int count;
		
		/**
		 * isLastPage
		 * @Fields isLastPage
		 */
		public boolean isLastPage;
		
		/**
		 * endorsers(data下和tag同级) Array [ {} ]
		 * @Fields endorsers
		 */
		public ArrayList<EndorserBean> endorsers;

	}

	/**
	 * uid is an int here, while EidObjectBean keeps uid as a String.
	 */
	public class EndorserBean {
		/**
		 * uid Int
		 * @Fields uid
		 */
		public int uid;
		
		/**
		 * name String
		 * @Fields name
		 */
		public String name;
		
		/**
		 * avatar String 头像
		 * @Fields avatar
		 */
		public String avatar;
		
		/**
		 * majorOrPosition String 专业或职位
		 * @Fields majorOrPosition
		 */
		public String majorOrPosition;
		
		/**
		 * schoolOrCorp String 学校或公司
		 * @Fields schoolOrCorp
		 */
		public String schoolOrCorp;
	}
}
