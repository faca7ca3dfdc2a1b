/*
 * Serializable request parameters pairing a host id with a scores string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

import java.io.Serializable;

public class PingfenBean extends CommonParams implements Serializable {
	public int hostId;
	public String scores;
}
