package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class
 * shape.
 */
public class SimpleGuanggaoBean implements Serializable {

	public int id;

	// 广场位置
	public int squarePartitionId;

	// 子标题
	public String contentSubTitle;

	// 标题
	public String contentTitle;

	// 内容优惠期限
	public int contentPrivilege;

	// 内容图片url
	public String picUrl;

	// 跳转url
	public String redirectUrl;

	// 跳转类型:0内部 1外部
	public int redirectType;

	// 跳转标识:1有跳转 0无跳转
	public int redirectFlag;

	// 广场分区描述
	public String partitionDescription;

}
