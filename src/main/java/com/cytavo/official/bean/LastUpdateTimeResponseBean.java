/*
 * Response whose data carries a single long updateDate value.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

//更新manager bean
public class LastUpdateTimeResponseBean extends BaseResponse {
	public Data	data;

	public class Data {
		public long	updateDate;
	}
}
