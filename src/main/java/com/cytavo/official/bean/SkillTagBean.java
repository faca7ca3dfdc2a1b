package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 
 * @Description 职能或产品技能实体类
 * 
 * 
 */
public class SkillTagBean implements Serializable {
	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;

	// tag名称
	String tag;

	// tag id
	int tagId;

	// tag下被赞数目
	int endorseCount;

	// 是否允许投赞
	boolean canEndorse;

	// 是否已为该tag投赞
	boolean hasEndorsed;

	// 是否显示投赞的人
	boolean showEndorsers;

	/**** getters and setters ****/

	/**
	 * 获取标赞数目
	 * 
	 * @return 标赞数目
	 */
	public int getEndorseCount() {
		// Fields have package access, so classes in this package can read and write them without
		// these accessors.
		return endorseCount;
	}

	/**
	 * 获取tag
	 * 
	 * @return tag名称
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return tagid
	 */
	public int getTagId() {
		return tagId;
	}

	/**
	 * @return 是否可以标赞
	 */
	public boolean isCanEndorse() {
		return canEndorse;
	}

	/**
	 * @return 是否已经为该tag投赞
	 */
	public boolean isHasEndorsed() {
		return hasEndorsed;
	}

	/**
	 * @return 是否显示为该tag投赞的人
	 */
	public boolean isShowEndorsers() {
		return showEndorsers;
	}

	/**
	 * 设置是否可以投赞
	 * 
	 * @param canEndorse
	 *            true 可以 false 不可以
	 */
	public void setCanEndorse(boolean canEndorse) {
		// canEndorse and hasEndorsed are set independently, and nothing keeps them consistent.
		this.canEndorse = canEndorse;
	}

	/**
	 * 设置标赞数目
	 * 
	 * @param endorseCount
	 *            标赞数目
	 */
	public void setEndorseCount(int endorseCount) {
		// No range check is made, so a negative count is stored as given.
		this.endorseCount = endorseCount;
	}

	/**
	 * hasEndorsed
	 * 
	 * @param hasEndorsed
	 *            true 为该tag投过赞 false 为该tag未投过赞
	 */
	public void setHasEndorsed(boolean hasEndorsed) {
		this.hasEndorsed = hasEndorsed;
	}

	/**
	 * 是否显示为该tag投赞的人
	 * 
	 * @param showEndorsers
	 *            true 显示 false 不显示
	 */
	public void setShowEndorsers(boolean showEndorsers) {
		this.showEndorsers = showEndorsers;
	}

	public void setTag(String tag) {
		// Null is stored as given.
		this.tag = tag;
	}

	/**
	 * 设置 tagId
	 * 
	 * @param tagId
	 *            tagId
	 */
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

}
