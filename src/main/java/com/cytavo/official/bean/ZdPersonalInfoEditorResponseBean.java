/*
 * Edit result. The nested Data holds a String, also named data, and an int flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ZdPersonalInfoEditorResponseBean extends BaseResponse {
  public Data data;
  public class Data{
    public String data;
    public int flag;
  }
}
