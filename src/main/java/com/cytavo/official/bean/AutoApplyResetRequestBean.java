package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 
 * @ProjectName official
 */
public class AutoApplyResetRequestBean extends CommonParams {

	/**
	 * 0=不允许简历自动重置 1=允许简历自动重置
	 */
	public int enable;

}
