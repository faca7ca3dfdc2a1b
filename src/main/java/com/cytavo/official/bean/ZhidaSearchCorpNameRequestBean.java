/*
 * Fuzzy company-name search request with a result cap.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 *通过公司名模糊搜索公司（职答关键词搜索公司）
 *
 */
public class ZhidaSearchCorpNameRequestBean extends CommonParams{
  public String keyWord;
  /**
   * Defaults to 30 and is sent as is unless a caller changes it.
   */
  public int limit = 30;
}
