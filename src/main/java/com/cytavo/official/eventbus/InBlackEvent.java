/*
 * Blacklist flag plus a Friend created at construction, so friendContent starts non-null.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.bean.Friend;

public class InBlackEvent {
	public boolean isInBlack;
	public Friend friendContent = new Friend();
}
