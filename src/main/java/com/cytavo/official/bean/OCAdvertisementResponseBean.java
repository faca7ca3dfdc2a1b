/*
 * Holds an advertisement's picture URL and redirect URL as public fields on top of
 * NewBaseResponseBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

public class OCAdvertisementResponseBean extends NewBaseResponseBean {

	public String picUrl;

	public String redirectUrl;
}
