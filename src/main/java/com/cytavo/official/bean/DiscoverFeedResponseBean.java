/*
 * Response whose ret field carries the list of DiscoverFeed items.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

import java.util.List;

public class DiscoverFeedResponseBean extends NewBaseResponseBean {
	public List<DiscoverFeed> ret;
}
