/*
 * Text message content that also carries a phone number string.
 */
package com.cytavo.official.cache.im.model;

import com.google.gson.annotations.Expose;

public class MPhone extends MText {
	@Expose
	public String phone;  
}
