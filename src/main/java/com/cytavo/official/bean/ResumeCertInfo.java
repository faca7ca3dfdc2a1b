/*
 * Wrapper for a resume's certificate list. certs stays null unless something fills it, so check it
 * before iterating.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 简历证书
 */
public class ResumeCertInfo implements Serializable {

	private ArrayList<CertificateBean> certs;

	public ArrayList<CertificateBean> getCerts() {
		return certs;
	}
}
