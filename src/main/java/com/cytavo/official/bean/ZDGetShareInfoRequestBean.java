/*
 * Request identifying an answer and its question for sharing. Here uid is a String, unlike the int
 * uid elsewhere.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ZDGetShareInfoRequestBean extends CommonParams {
  public int qAnswerId;
  public int shareType;
  public int questionId;
  public String uid;
}
