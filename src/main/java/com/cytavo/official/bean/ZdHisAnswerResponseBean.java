/*
 * One page of answers. Each Content joins the answerer, the questioner, the question and the
 * answer with their counters. Data adds paging and an int isShare.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class ZdHisAnswerResponseBean extends BaseResponse {
  public String result;
  public Data   data;

  public class Data {
    public List<Content> content;
    public int           curPage;
    public int           totalPage;
    public int           isLastPage;
    public int           isShare;
  }

  public class Content {
    public int    vip;
    /**
     * answerId, qanswerId, answererUid and answerUid are four separate fields, and so are
     * answerName and answererName. Each is filled and read on its own, so read the exact field the
     * data source sets.
     */
    public int    answerId;
    public String answerName;
    public String answerTitle;
    public int    answererUid;
    public String answererName;
    public String avatar;
    public String questionerAvatar;
    public int    qanswerId;
    public int    questionId;
    public int    questionerUid;
    public int    hasListen;
    public String questionContent;
    public int    answerType;
    public String answerContent;
    public String answerUrl;
    public int    mediaLength;
    public int    praiseCount;
    public int    commentCount;
    public int    answerCount;
    public String userTitle;
    /**
     * isShow is the only boolean in Content. The other yes/no values, such as hasListen,
     * hasFollowQues and hasPraise, are ints.
     */
    public boolean  isShow;
    public int    hasFollowQues;
    public int    answerUid;
    public int    hasPraise;
  }
}
