/*
 * Response shape for a paged person search: data holds the last-page flag and Person entries with
 * profile strings, friend count, int friend and follow flags and a list of friend names.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SearchPersonsResponseBean extends BaseResponse implements
		Serializable {
	private static final long serialVersionUID = 1L;
	public String result;
	public Data data;

	public class Data {
		public int isLastPage;// 最后一页
		public List<Person> list;// 数据列表
	}

	public class Person {
		public String uid;
		public String name;
		public String avatar;
		public String majorOrPosition;
		public String schoolOrCorp;
		/**
		 * friendsCount is a separate number; nothing here ties it to the size of friendsNameList.
		 */
		public int friendsCount;
		public int isFriend;// 0不是好友，1是
		public int isFollowed;// 0没有关注，1关注
		public List<String> friendsNameList;
	}
}
