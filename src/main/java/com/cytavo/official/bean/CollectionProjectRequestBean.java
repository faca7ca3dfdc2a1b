/*
 * Request with an int favType and String id on top of CommonParams; same fields as
 * CollectRequestBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class CollectionProjectRequestBean extends CommonParams {
	public int favType;
	public String id;
}
