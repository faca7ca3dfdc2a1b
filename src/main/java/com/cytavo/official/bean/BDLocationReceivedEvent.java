/*
 * Event object holding one BDLocation passed in through its constructor.
 */
package com.cytavo.official.bean;

import com.baidu.location.BDLocation;

public class BDLocationReceivedEvent    {
	
	public BDLocationReceivedEvent(BDLocation location){
		this.location =location;
	}
	
	public BDLocation location;

	
	
}
