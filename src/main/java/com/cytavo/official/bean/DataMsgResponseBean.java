/*
 * Response that carries one msg string inside a nested Data object and prints it together with the
 * BaseResponse fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class DataMsgResponseBean extends BaseResponse {

	public Data data;

	/**
	 * Non-static inner class, so an instance needs an enclosing response.
	 */
	public class Data {

		public String msg;

		@Override
		public String toString() {
			return "Data{" +
					"msg='" + msg + '\'' +
					'}';
		}
	}

	@Override
	public String toString() {
		return "ShieldCorpResp{data=" + data + "} " + super.toString();
	}
}
