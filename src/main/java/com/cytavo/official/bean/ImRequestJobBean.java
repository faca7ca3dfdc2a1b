package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

//类(im)请求id
public class ImRequestJobBean extends CommonParams {
	/**
	 * 职位id，多个职位以逗号分隔（必填）
	 */
	public String jid;
}
