package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 职答-职场百科搜索-双关键词
 *
 */
public class ZhidaPeerSuggestRequestBean extends CommonParams{

  //判断同行搜索的关键字
  public String keyword;  
}
