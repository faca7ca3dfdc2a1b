/*
 * One page of ZdHisListenerBean entries, with paging, an int isShare and a listenCount.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class ZdHisListenerResponseBean extends BaseResponse {
  public String result;
  public Data   data;

  public class Data {
    public List<ZdHisListenerBean> content;
    public int                 totalPage;
    public int                 curPage;
    public int                 isLastPage;
    public int isShare; 
    public int listenCount;
  }
}
