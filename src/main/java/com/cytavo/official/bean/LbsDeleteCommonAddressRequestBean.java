package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

//删除常用地址请求类
public class LbsDeleteCommonAddressRequestBean extends CommonParams {
	//常用地址ID
	public int id;
	
}
