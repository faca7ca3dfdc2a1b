/*
 * Request with the edited profile description and title. Both are Strings and stay null unless
 * set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ZdPersonalInfoEditorRequestBean extends CommonParams {
  public String description;
  public String title;
}
