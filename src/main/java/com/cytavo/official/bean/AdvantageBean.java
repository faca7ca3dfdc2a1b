/*
 * Serializable holder of a name, a host id and a list of appraisals.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.List;

public class AdvantageBean implements Serializable {
	
	public String name;
	public int hostId;
	public List<AdvantageAppraiseBean> list;	
	
}
