/*
 * Reply to asking a company. data holds only the question's id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ZhidaAskCompanyResponseBean extends BaseResponse {
  public Data data;

  public class Data {
    public int questionId;
  }
}
