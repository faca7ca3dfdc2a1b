/*
 * Response with current and former employee lists and three distribution lists, by position, by
 * degree and by previous company, each made of CorpAnalysis buckets.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 公司员工
 */
public class CorpEmployeeResponseBean extends BaseResponse {

	public CorpEmployeeBean curEmployee;

	public CorpEmployeeBean exEmployee;

	public ArrayList<CorpAnalysis> positionAnalysis;

	public ArrayList<CorpAnalysis> degreeAnalysis;

	public ArrayList<CorpAnalysis> prevCorpAnalysis;
}
