/*
 * One page of ZDAnswerer entries. curPage and totalPage give paging, and isLastPage is an int, not
 * a boolean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class ZDAnswerersResponseBean extends BaseResponse {
  public String result;
  public Data data;
  public class Data{
    public List<ZDAnswerer> content;
    public int displayCount;
    public int totalPage;
    public int curPage;
    public int isLastPage;
  }
}
