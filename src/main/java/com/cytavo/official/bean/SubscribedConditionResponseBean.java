/*
 * Reply to submitting subscription conditions, giving customFilterId and errMsg.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 订阅消息提交条件返回bean
 *
 */
public class SubscribedConditionResponseBean extends BaseResponse
{
    public int customFilterId;

    public String errMsg;
}
