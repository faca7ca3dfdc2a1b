/*
 * Request naming, by int uid, the user to follow.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ZDFollowRequestBean extends CommonParams {
  public int uid;
}
