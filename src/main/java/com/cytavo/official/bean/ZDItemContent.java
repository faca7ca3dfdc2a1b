/*
 * One mixed-kind feed item: an int type plus its raw JSON object t, converted on demand into a
 * typed model.
 */
package com.cytavo.official.bean;

import com.cytavo.official.cache.im.util.GsonUtils;
import com.google.gson.JsonObject;

public class ZDItemContent {
  public int type;
  // 字段名即 JSON 键名，由 Gson 按名称解析
  public JsonObject t;
  private Object objContent;

  /**
   * Parses t into the given class on the first call only and caches the result. Later calls return
   * that cached object cast to T whatever class is passed, so callers must ask for the same type
   * each time. t must be non-null.
   */
  @SuppressWarnings("unchecked")
  public <T> T getContent(Class<T> type) {
    if (objContent == null) {
      objContent = GsonUtils.toObj(t.toString(), type);
    }
    return (T) objContent;
  }
}
