/*
 * One page of the Q&A home feed. Each entry is a ZDItemContent holding an int type and raw JSON,
 * which getContent turns into a model class.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class ZdHomeQuestionResponseBean extends BaseResponse {
  public String result;
  public Data   data;

  public class Data {

    public List<ZDItemContent> content;
    public int                 totalPage;
    public int                 curPage;
    public int                 isLastPage;

  }
}
