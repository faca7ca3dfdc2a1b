/*
 * Mobile code verification reply whose static nested data carries a message.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 验证手机动态码接口返回bean
 * 
 * 
 */
public class VerifyMobileResponseBean extends BaseResponse
{
	public static class Data{
		public String msg;
	}
	public Data data;
}
