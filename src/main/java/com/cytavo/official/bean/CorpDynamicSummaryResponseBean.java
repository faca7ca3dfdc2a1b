/*
 * Response pairing a version number with a list of boxed integer company ids.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

import java.util.ArrayList;

public class CorpDynamicSummaryResponseBean extends NewBaseResponseBean {

	public int version;
	
	public ArrayList<Integer> corpIds;
}
