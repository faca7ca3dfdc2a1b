/*
 * Request parameters naming a message id and a user id for unread-count syncing.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 同步未读消息接口参数bean
 *
 */
public class SyncUnreadCountMessagesRequestBean extends CommonParams
{
    public int msgId;
    
    public int uid;
}
