/*
 * Response giving a curIp string and, per domain, a list of IP entries; those entries are the
 * ORMLite-mapped AddressesInternResponseBean rows.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class AddressPrefetchResponseBean extends BaseResponse {

	public enum result {
		SUCCESS, FAILED
	}
	
	public class AddressPrefetchInternResponseBean {
		public String curIp;
		public List<DNSInternResponseBean> dns;
	}
	
	public class DNSInternResponseBean {
		public String domain;
		public List<AddressesInternResponseBean> ips;
	}
	
	

	public AddressPrefetchInternResponseBean data;
}
