/*
 * Response whose only field, bCanSwipe, starts as true until it is set otherwise.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ItemSwipeResponseBean extends BaseResponse {
	public boolean  bCanSwipe = true;
}
