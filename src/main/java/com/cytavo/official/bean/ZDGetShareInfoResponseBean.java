/*
 * Share content for an answer, inside data: a title, text, a picture URL and a short URL, with msg
 * alongside.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ZDGetShareInfoResponseBean extends BaseResponse {
  public String result;
  public Data data;

  public class Data {
    public String title;
    public String text;
    public String picUrl;
    public String shortUrl;
    public String msg;
  }
}
