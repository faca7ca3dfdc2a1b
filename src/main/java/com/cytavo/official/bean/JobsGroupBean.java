package com.cytavo.official.bean;

import java.util.ArrayList;
import java.util.List;

public class JobsGroupBean {
	public int type;
	public List<Hr_Jobs_Bean> listData = new ArrayList<Hr_Jobs_Bean>();
}
