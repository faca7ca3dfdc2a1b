/*
 * Groups HrJobsBean items under an int type; the list starts empty, not null.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;
import java.util.List;

public class JobsGroupBean {
	public int type;
	public List<HrJobsBean> listData = new ArrayList<HrJobsBean>();
}
