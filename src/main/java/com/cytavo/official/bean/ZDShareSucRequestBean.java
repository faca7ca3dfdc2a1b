/*
 * Reports a finished share of a question, with the channel code and the shared text.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ZDShareSucRequestBean extends CommonParams {
  public int questionId;
  public int shareType;    // 0:微信 1：朋友圈 2：新浪微博
  public String shareContent;
}
