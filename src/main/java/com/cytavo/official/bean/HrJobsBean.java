/*
 * One job posted by an HR, with names, requirements, salary and city as public fields. The work
 * type appears both as the isFullTime and isIntern flags and as the jobWorkTimeType code, and no
 * code here keeps them in step. It declares no serialVersionUID, so the JVM derives one from the
 * class shape.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class HrJobsBean implements Serializable{
	

	/**
	 * 是否接受校招
	 */
	public boolean acceptFreshGraduate;
	/**
	 * 工作城市名称
	 */
	public String[] jobCities;
	/**
	 * 是否全职
	 */
	public boolean isFullTime;
	/**
	 * 是否是实习
	 */
	public boolean isIntern;
	/**
	 * 岗位名称，patTime为0时有效
	 */
	public String name;
	/**
	 * 兼职功能
	 */
	public String positionFunctionName;
	
	/**
	 * 兼职功能id
	 */
	public int positionFunction;
	/**
	 * id
	 */
	public String jid;
	/**
	 * 学历要求，patTime为0时有效
	 */
	public String degree;
	/**
	 * 经验要求
	 */
	public String experience;
	/**
	 * 工作类型，0为全职，1为实习，2为兼职
	 */
	public int jobWorkTimeType;
	/**
	 * 企业名称
	 */
	public String corpName;
	/**
	 * 企业logo
	 */
	public String corpLogo;
	/**
	 * 岗位薪资
	 */
	public String salary;
	/**
	 * 城市id
	 */
	public int cityId;
	
	
}
