/*
 * One daily-question entry with the asker's name and avatar, a creation time, and the answer id
 * and question id.
 */
package com.cytavo.official.bean;

public class ZDHomeQAModel3 {
  // 每日三问对象字段;
  public String         questionContent;
  public String         name;
  public long   createDate;
  public int     hasAnswered;        //0 没答过 1答过
  public String         avatar;
  public int   qAnswerId;    // 答题id
  public int   questionId;    // 问题id
}
