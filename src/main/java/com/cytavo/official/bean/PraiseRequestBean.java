/*
 * Request parameters carrying only one int qanswerId.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 追问点赞请求
 */
public class PraiseRequestBean extends CommonParams {
    public int qanswerId;
}
