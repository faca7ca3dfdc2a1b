package com.cytavo.official.bean;

/**
 * @ClassName: EmployeeBean 
 * @Description: 在职小伙伴bean
 */
public class EmployeeBean {

	//小伙伴id
	public String uid;
	
	//头像url
	public String img;
	
	//小伙伴姓名
	public String name;
	
	//当前职位
	public String currJob;
	
	//之前职位
	public String prevJob;
	
	//城市
	public String city;
}
