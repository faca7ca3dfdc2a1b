/*
 * Holds one ability score with its percentile position and index; the constructor leaves showLabel
 * at its default false.
 */
package com.cytavo.official.bean;

/**
 * 能力分数实体
 * 
 * 
 */
public class AbilityBean {
	// 能力分数
	public int score;
	// 所处百分比位置
	public int percentScore;
	// 所在位置
	public int index;
	// 是否显示所在的标签
	public boolean showLabel;

	public AbilityBean(int score, int percentScore, int index) {
		super();
		this.score = score;
		this.percentScore = percentScore;
		this.index = index;
	}

}
