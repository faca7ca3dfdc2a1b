/*
 * Pairs a page's Handler with the interpret callback it dispatches to.
 */
package com.cytavo.official.protocol;

import android.os.Handler;

public interface HandlerInterface {

	public void setCallBack(BaseJSONInterpret baseJSONInterpret);
	
	public Handler getHandler();
}
