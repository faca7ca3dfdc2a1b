/*
 * Response whose Data holds the hot search words list, with a result string declared beside it.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HotSoWordsResponseBean extends BaseResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	public Data data ;
	public class Data {
		public List<String> hotSoWords;
	}
	
	public String result;
}
