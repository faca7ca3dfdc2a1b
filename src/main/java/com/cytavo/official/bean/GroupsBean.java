/*
 * A titled group of MessageIndexBean items with an action string; all fields start non-null and
 * empty.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupsBean {
	public String title = "";
	public String action = "";
	public List<MessageIndexBean> listData = new ArrayList<MessageIndexBean>();
}
