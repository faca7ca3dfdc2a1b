/*
 * Holds a list of SearchPro2Bean entries and a separate total count field.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotXiaozhaoBean  implements Serializable{

	private static final long serialVersionUID = 1L;
	public ArrayList<SearchPro2Bean> list;
	public int totalCnt;
}
