/*
 * Event carrying a company id, an index and a boolean flag; the empty constructor leaves them at
 * zero, zero and false.
 */
package com.cytavo.official.eventbus;

public class CompanyIntrestedEvent {
	// eventbus handle local cache
	public int company_id;
	public int index;
	public boolean flag;

	public CompanyIntrestedEvent() {
		super();
	}

	public CompanyIntrestedEvent(int company_id, int index, boolean flag) {
		super();
		this.company_id = company_id;
		this.index = index;
		this.flag = flag;
	}
}
