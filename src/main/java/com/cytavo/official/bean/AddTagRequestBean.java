/*
 * Request that sends tags as one comma-separated string built by parseAddedTagsList.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 添加标签请求实体
 * 
 * 
 */
public class AddTagRequestBean extends CommonParams {
	String tags;

	/**
	 * Joins the list with commas and drops the trailing one, e.g. [a, b] gives "a,b"; a null or
	 * empty list leaves tags unchanged.
	 */
	public void parseAddedTagsList(ArrayList<String> tagsList) {
		if (tagsList != null && tagsList.size() > 0) {
			String parse = "";
			Iterator<String> iterator = tagsList.iterator();
			while (iterator.hasNext()) {
				parse += iterator.next() + ",";
			}

			if (parse.endsWith(",")) {
				parse = parse.substring(0, parse.length() - 1);
			}

			tags = parse;
		}

	}
}
