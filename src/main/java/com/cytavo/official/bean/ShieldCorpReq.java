/*
 * Request to shield a company by name, where type picks one of the two values noted on the field;
 * toString appends CommonParams' own toString.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ShieldCorpReq extends CommonParams {

	public String corpName;
	public int type; //1 公司 2用人直接


	@Override
	public String toString() {
		return "ShieldCorpReq{" +
				"corpName='" + corpName + '\'' +
				", type=" + type +
				"} " + super.toString();
	}
}
