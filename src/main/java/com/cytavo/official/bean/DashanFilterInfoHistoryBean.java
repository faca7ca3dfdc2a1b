/*
 * Serializable container that pairs a versionCode with a list of DashanFilterInfoBean filter
 * records.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 大山搜的筛选记录缓存对象
 */
public class DashanFilterInfoHistoryBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int versionCode;

	public ArrayList<DashanFilterInfoBean> filterInfos;

}
