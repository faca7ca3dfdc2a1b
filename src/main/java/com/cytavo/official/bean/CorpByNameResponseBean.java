/*
 * Serializable response whose data field holds the list of matching CorpBean results.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class CorpByNameResponseBean extends NewBaseResponseBean implements Serializable{
	public List<CorpBean> data;
}
