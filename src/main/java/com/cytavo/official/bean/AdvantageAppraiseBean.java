/*
 * Advantage appraisal entry whose natural order is ascending position.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 优势评价项，按序号排序
 */
public class AdvantageAppraiseBean implements Comparable<AdvantageAppraiseBean>, Serializable {

	/** 优势序号 */
	public int position;

	public String content;

	@Override
	public int compareTo(AdvantageAppraiseBean another) {
		// The sign of the difference gives the order. Position 1 against 3 yields -2, so 1 sorts
		// first.
		return position - another.position;
	}
}
