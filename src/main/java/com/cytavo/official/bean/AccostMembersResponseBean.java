/*
 * Search-result response: data holds a result status, a total count, a last-page flag and a member
 * list. Each Member carries profile text, tags, identity, gender, city and a list of common
 * buddies.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 搭讪 -- 搜索结果 -- 数据结构
 * 
 * 
 */
public class AccostMembersResponseBean extends BaseResponse implements
		Serializable {

	private static final long serialVersionUID = 1L;

	public String message;

	// 填充数据的实体
	public class Data {
		public int resultStatus; // 0, 无搜索结果；1，有搜索结果
		public int countOfExp;// 总数
		public boolean isLastPage;
		public List<Member> members;
	}

	/**
	 * Member extends BaseResponse, so each list entry also carries whatever fields BaseResponse
	 * declares, besides these.
	 */
	public class Member extends BaseResponse {
		public String avatar;
		public String name;
		public String desc;
		public String startOrExperience; // 职业
		public String degreeOrIndustry; // 年限
		public String schoolOrCorp; // 公司
		public String majorOrPosition; // 专业
		public List<String> tags;// 标签
		public int identity;// 用户身份类型
		public int gender;// 性别
		public int uid;
		public String cityName; // 作者所在地
		public List<CommonBuddy> commonBuddies;// 共同好友信息N个
	}

	public class CommonBuddy {
		public int uid;
		public String avatar;
	}

	public String result;
	public Data data;

}
