/*
 * Suggestion reply whose data holds a plain list of strings. The class extends CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

import java.util.List;

/**
 * 职答-职场百科搜索-双关键词
 *
 */
public class ZhidaPeerSuggestResponseBean extends CommonParams{
  public Data data;
  public class Data{
    public List<String> content;
  }
}
