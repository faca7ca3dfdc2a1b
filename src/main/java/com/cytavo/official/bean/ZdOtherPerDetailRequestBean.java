/*
 * Request naming, by int uid, the user whose profile detail is wanted.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ZdOtherPerDetailRequestBean extends CommonParams {
  public int uid;    // 其他用户id
}
