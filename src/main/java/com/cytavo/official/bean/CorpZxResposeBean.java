/*
 * Response body that carries a consulting QR code image address and two text items inside a nested
 * data object.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 公司咨询二维码
 */
public class CorpZxResposeBean extends BaseResponse {

	public Data data;

	public static class Data {

		public String qrcodeUrl;

		public String item1;

		public String item2;
	}
}
