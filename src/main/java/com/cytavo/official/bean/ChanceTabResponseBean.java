/*
 * Response whose nested Data reports the user's type and whether hiring season is active.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

import java.io.Serializable;

public class ChanceTabResponseBean extends NewBaseResponseBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public Data data;
	
	/**
	 * Data is an inner, non-static class, so each instance holds a reference to its enclosing
	 * response.
	 */
	public class Data implements Serializable{
		public int userType;  // =   0  实习生，其它身份
		public int isHotSeason;  // = 1  热招季， !=1 非热招季
	}
	

}
