/*
 * Serializable company response holding a follow flag, logo address, city, industry lists,
 * quality, scale, VIP flag, score and name behind getters and setters, plus public talent-library
 * ints and two share payloads. The fixed serialVersionUID keeps serialized copies readable across
 * edits that leave the fields compatible.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CompanyIndexBeanNew extends BaseResponse implements Serializable{
	
	private static final long serialVersionUID = 2082964883742824126L;
	/**
	 * 是否关注
	 */
	boolean isfollowed;

	String proId;
	/**
	 * logo大图地址;
	 */
	String logo11Large;

	/**
	 * 城市名称;
	 */
	String cityName;
	
	/**
	 * 所在行业
	 */
	List<String> positionIndustryNames;

	int quality;

	List<Integer> positionIndustries;
	/**
	 * 规模名称;
	 */
	String scaleName;
	/**
	 * 是否vip
	 */
	boolean isVip;

	int corpId;
	/**
	 * isUserInTalentLib and isCorpOpenTalentLib are public ints with no accessors; callers read
	 * and write them directly.
	 */
	public int isUserInTalentLib;
	public int isCorpOpenTalentLib;


	/**
	 * scorePersent is a float with no range enforced here.
	 */
	float scorePersent;
	String name;
	/**
	 * ShareInfo and CardShareInfo are inner classes, so serializing one also writes its enclosing
	 * CompanyIndexBeanNew, which is Serializable as well.
	 */
	public CardShareInfo cardShareInfo;
	public ShareInfo shareInfo;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCorpId() {
		return corpId;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public List<Integer> getPositionIndustries() {
		return positionIndustries;
	}

	public void setPositionIndustries(List<Integer> positionIndustries) {
		this.positionIndustries = positionIndustries;
	}

	public List<String> getPositionIndustryNames() {
		return positionIndustryNames;
	}

	public void setPositionIndustryNames(List<String> positionIndustryNames) {
		this.positionIndustryNames = positionIndustryNames;
	}


	/**
	 * Under JavaBeans naming this getter exposes a property called vip while setIsVip exposes
	 * isVip, so tools that pair accessors by name see two separate properties.
	 */
	public boolean isVip() {
		return isVip;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}
	
	public boolean isIsfollowed() {
		return isfollowed;
	}

	public void setIsfollowed(boolean isfollowed) {
		this.isfollowed = isfollowed;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getLogo11Large() {
		return logo11Large;
	}

	public void setLogo11Large(String logo11Large) {
		this.logo11Large = logo11Large;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public String getScaleName() {
		return scaleName;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
	}
	
	public float getScorePersent() {
		return scorePersent;
	}

	public void setScorePersent(float scorePersent) {
		this.scorePersent = scorePersent;
	}

	public class ShareInfo implements Serializable{
		public String title;
		public String picUrl;
		public String shortUrl;
		public String content;
	}

	public class CardShareInfo implements Serializable{
		public String title;
		public String subTitle;
		public String url;
	}
}
