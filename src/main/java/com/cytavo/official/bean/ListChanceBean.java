/*
 * Response whose listdata field carries a list of ChanceBean entries.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

import java.util.List;

public class ListChanceBean extends NewBaseResponseBean {

	public List<ChanceBean> listdata;
}
