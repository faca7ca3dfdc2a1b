/*
 * Request carrying only the questionId of the question not to show.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ZDNotShowRequestBean extends CommonParams {
  public int questionId;
}
