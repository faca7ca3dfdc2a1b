/*
 * Question text plus corpIds, a single String, so any list of ids travels already joined into it.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ZhidaAskCompanyRequestBean extends CommonParams {
  public String corpIds;
  public String questionContent;

}
