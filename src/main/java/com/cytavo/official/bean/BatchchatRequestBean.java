/*
 * Request sending one content text to the users listed in toUids.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class BatchchatRequestBean extends CommonParams {

	public String toUids;

	public String content;

}
