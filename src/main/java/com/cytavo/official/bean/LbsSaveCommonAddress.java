/*
 * Request parameters to save an address: a city name, the address text and BigDecimal lat and lng.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

import java.math.BigDecimal;

public class LbsSaveCommonAddress extends CommonParams {
	public String cityName;

	public String address;

	public BigDecimal lat;

    public BigDecimal lng;
}
