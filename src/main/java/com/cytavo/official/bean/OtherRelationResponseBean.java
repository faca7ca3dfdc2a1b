/*
 * Response holding one ItemData payload of relation status and chat-related flags, reached through
 * the public data field.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

/**
 * 关系状态返回
 * 
 */
public class OtherRelationResponseBean extends BaseResponse implements
		Serializable {

	public ItemData data;

	public class ItemData {
		/**
		 * 关系状态
		 */
		public int relationStatus;
		public boolean isNeedPostScript;//聊天是否需要输入开场白
		public boolean isTalk;//是否可以聊天
		/**
		 * An int rather than a boolean, unlike the two flags above it.
		 */
		public int isInBlack; //是否在黑名单里
	}

}
