/*
 * Result of creating a comment: a message and the comment's id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ZdCreateCommentResponseBean extends BaseResponse {
  public Data data;
  public class Data{
    public String msg;
    public int    commentId;
  }
}
