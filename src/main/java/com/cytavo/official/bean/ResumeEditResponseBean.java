/*
 * Response to a resume edit. data holds a msg and a list of ErrorParam entries, each pairing an
 * errorField with its own msg.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ResumeEditResponseBean extends BaseResponse implements
		Serializable {

	public Data data;

	public static class Data {

		public String msg;

		/**
		 * --[{"errorField":"住址","msg":"错误"},{"errorField":"个人简介","msg":"错误"}]--
		 */
		public List<ErrorParam> errorParam;

	}

	public static class ErrorParam {
		public String errorField;
		public String msg;
	}

}
