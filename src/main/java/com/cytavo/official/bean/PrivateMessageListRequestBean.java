package com.cytavo.official.bean;

/**
 * 私信列表请求
 */
public class PrivateMessageListRequestBean extends MutualMembersRequestBean {
}
