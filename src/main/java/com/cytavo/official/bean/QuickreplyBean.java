/*
 * Holds the list of quick-reply text strings.
 */
package com.cytavo.official.bean;

import java.util.List;

public class QuickreplyBean {

	public List<String> quickReply;

}
