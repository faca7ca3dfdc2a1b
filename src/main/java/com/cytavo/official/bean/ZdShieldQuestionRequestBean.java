/*
 * Request with a questionId and an int type, both 0 unless set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ZdShieldQuestionRequestBean extends CommonParams {
  public int type;
  public int questionId;
}
