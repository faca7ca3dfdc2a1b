/*
 * Basic user profile reply: name, avatar, gender and identity, a school-or-company and
 * major-or-position pair, industry, and city as both an int and a name. It also gives a card list,
 * a B-user flag, work years and card state.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class UserBaseInfoReponsebean extends BaseResponse {

	public String avatarUrl;

	public int gender;

	public String name;

	public int identity;

	public String schoolOrCorp;

	public String majorOrPosition;

	public String positionIndustryName;

	public String cityName;

	public String positionIndustry;

	public List<CardListInfo> cardInfoList;

	public boolean isBUser;

	public int workYears;

	public int city;

	public int cardType; // 名片状态 1为完善过
}
