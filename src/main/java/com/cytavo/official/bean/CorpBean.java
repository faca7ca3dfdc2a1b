/*
 * Company search result with a string id and a name.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 公司（按名称搜索结果）
 */
public class CorpBean implements Serializable {

	public String corpId;

	public String name;
}
