/*
 * Serializable holder of two lists, one of strings and one of integers.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

public class AppraiseContentPingjia implements Serializable{

	public List<String> appraisewenzis;
	public List<Integer> positiondianjis;
}
