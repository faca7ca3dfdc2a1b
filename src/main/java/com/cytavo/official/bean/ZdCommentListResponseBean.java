/*
 * One page of comments on an answer. Data gives the answer id and paging, and each Content is one
 * comment.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class ZdCommentListResponseBean extends BaseResponse {
  public String result;
  public Data data;

  public class Data {
    public int quesAnswerId;
    public List<Content> content;
    public int curPage;
    public int totalPage;
    public int isLastPage;
  }

  public class Content {
    public long commentCreateDate;
    public String commentComment;
    /**
     * firstUid pairs with firstUserName and secondUid with secondUserName. Only the first user has
     * an avatar field.
     */
    public String firstUserName;
    public String secondUserName;
    public int firstUid;
    public int secondUid;
    public int commentId;
    public int praiseCount;
    /**
     * hasPraise is an int, not a boolean, like the yes/no values in the other beans here.
     */
    public int hasPraise;
    public String firstUserAvatar;
  }
}
