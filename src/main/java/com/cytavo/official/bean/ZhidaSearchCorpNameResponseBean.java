/*
 * Company search reply. data is the list of CorpBean matches itself, with no paging fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 通过公司名模糊搜索公司（职答关键词搜索公司）
 *
 */
public class ZhidaSearchCorpNameResponseBean extends BaseResponse{
  public List<CorpBean> data;
}
