/*
 * Feed block holding a list of popular answerers.
 */
package com.cytavo.official.bean;

import java.util.List;

public class ZDHomeQAModel2 {
  // 大家易问对象字段
  public List<ZDAnswerer> popularAnswerer;
}
