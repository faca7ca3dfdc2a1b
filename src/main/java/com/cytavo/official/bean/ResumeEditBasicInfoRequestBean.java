/*
 * Request parameters for editing basic resume info. Every numeric field is a boxed type, so each
 * one can be left null rather than defaulting to 0 as a primitive would.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ResumeEditBasicInfoRequestBean extends CommonParams {
	public String name;
	public Integer sex;
	public Long birthday;
	public Integer marriage;
	public String mobile;
	public String qq;
	public String email;
	public String nation;
	public String avatar;
	public Integer cardId;
	public Integer workYears;
	public Integer status;
	public String address;
	public Integer domicile;
	public Integer liveCity;
	public Integer political;
	public Integer cardType;
	public String idCardNum;
	public Integer height;
	public Integer weight;

}
