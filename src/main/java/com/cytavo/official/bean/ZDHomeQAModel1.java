/*
 * One answered question on the Q&A home feed. It merges the answerer's profile, the question, the
 * answer and its counters, and per-user int flags such as hasPraise and hasListen.
 */
package com.cytavo.official.bean;

public class ZDHomeQAModel1 {
  public int uid;
  public int         vip;
  public String name;
  public String      userTitle;
  public String      avatar;
  /**
   * qanswerId identifies the answer and questionId the question. ZDPlayAndShareModel carries the
   * same pair of ids.
   */
  public int      qanswerId;
  public int      questionId;
  public String      questionerName;
  public String      questionContent;
  public int hasFollowQues;
  public int      answerType;
  public String      answerContent;
  public String    answerUrl;
  public int         mediaLength;   // 语音时长
  public int         praiseCount;     // 点赞
  public int         commentCount;    // 评论
  public int      questionerUid;
  public int      hasPraise;       // 是否点过赞
  public int      hasListen;       // 是否听过
  public int      answerCount;
}
