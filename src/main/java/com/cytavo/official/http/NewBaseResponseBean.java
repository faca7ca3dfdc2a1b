/*
 * Holds common reply fields. The executor's listeners set requestParams before posting the bean.
 */
package com.cytavo.official.http;

import com.cytavo.official.widget.swipemenu.SwipeMenuAdapter;

public class NewBaseResponseBean extends SwipeMenuAdapter.BaseData {
	public int code;
	
	public String msg;
	
	public String message;
	
	public int status;
	
	public RequestParams requestParams;
}
