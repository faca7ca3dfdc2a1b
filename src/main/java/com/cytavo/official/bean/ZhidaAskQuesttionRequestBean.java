/*
 * Question text, an int questionType, and uidList, one String carrying the user ids.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 职答提问某个人
 */
public class ZhidaAskQuesttionRequestBean extends CommonParams {
    public int questionType;
    public String uidList;
    public String questionContent;
}
