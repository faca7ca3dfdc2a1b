/*
 * One listened question with its single answer. The question fields sit at the top level and the
 * answer sits in the nested AnswerItem userAnswerBase. questionContent and answerContent are
 * marked base64, so they need decoding before display.
 */
package com.cytavo.official.bean;

public class ZdHisListenerBean {
  public int         questionerUid;
  public String      questionContent;      // base64
  public int         answerCount;
  public int         hasFollowQues;                         // 是否已关注
  public int         hasListen;                             // 是否已听
  public int         questionId;
  public AnswerItem userAnswerBase;                     // 回答item;

  /**
   * A non-static inner class, so Java code that creates an AnswerItem needs an enclosing
   * ZdHisListenerBean instance.
   */
  public class AnswerItem {
    public int    vip;                  // 1:认证， 2：vip
    public String userTitle;
    public int    answererUid;
    public int    qanswerId;
    public String answererName;
    public String avatar;
    public int    answerType;           // 1:语音，2：文本
    public String answerContent;           // base64
    public String answerUrl;
    public int    mediaLength;          // 语音时长
    public int    praiseCount;            // 点赞数
    public int    commentCount;           // 评论数
    public int    hasPraise;              // 是否已点赞
    public int answerId;             // 音频id
  }
}
