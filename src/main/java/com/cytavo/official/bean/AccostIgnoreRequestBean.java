/*
 * Request fields sent with CommonParams for acting on a clicked user; same shape as
 * AccostInterestRequestBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class AccostIgnoreRequestBean extends CommonParams {
	public int uid; // 点击对象的uid
	public int type; // 1为喜欢 2为忽略 ，也可以通过唯一的Url直接传参数
	public int isfilter; // 1为将被点击人加入搭讪屏蔽列表中（以后不再推荐他出现）,0为不加入.
}
