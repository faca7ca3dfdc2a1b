/*
 * Response whose data field wraps a QuickreplyBean reply list.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class QuickreplyResponseBean extends BaseResponse {
	public QuickreplyBean data;
}
