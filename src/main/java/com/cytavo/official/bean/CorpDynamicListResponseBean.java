/*
 * One company feed entry: company id, name, logo, VIP flag, an int type, update time, and five
 * lists for discussions, jobs, quiz, reviews and campus events. The jobs and campus lists reuse
 * nested types of GetCorpDynamicResponseBean.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公司动态
 */
public class CorpDynamicListResponseBean implements Serializable {

	public long corpId;

	public String corpName;

	public String logoUrl;

	public boolean isVip;

	/** 动态类型 */
	public int type;

	public long updateTime;

	public ArrayList<ListTopicsBean> discuss;

	public ArrayList<GetCorpDynamicResponseBean.Jobs> jobs;

	public ArrayList<MianJinListBean> quiz;

	public ArrayList<DianPingBean> review;

	public ArrayList<GetCorpDynamicResponseBean.Campus> campus;
}
