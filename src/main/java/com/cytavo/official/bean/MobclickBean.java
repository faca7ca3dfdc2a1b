/*
 * Websocket message that records one user event. The constructor fills the inherited header
 * fields, and data carries a page name, an event name and a parameter map.
 */
package com.cytavo.official.bean;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.SocketBean.WebsocketBaseBean;

import java.util.Map;

/**
 * 记录用户行为,主要是行为ID、用户和行为类型、是否需要回执、是站在哪一层上发生的行为<br>
 * apiName 用户和行为类型（必填值）<br>
 * uid 行为的用户，0为游客（必填值）<br>
 * needReceipt 是否需要回执，0：是 1：否 （必填值）<br>
 * sendOrReply 是站在哪一层上发生的行为，0：收，1：发 （必填值）<br>
 *
 * 需要上传的数据有用户行为的ID、发生的时间、发生的遍界，及页面名称、事件名称
 */
public class MobclickBean extends WebsocketBaseBean
{
    public Data data = new Data();
    
    public MobclickBean()
    {
        apiName = "userEvent";
        // uid is read from the application class when the bean is constructed, so later changes to
        // the user do not reach an existing bean.
        uid = CytavoApp.getIntUserId();
        needReceipt = 0;
        sendOrReply = 1;
    }
    
    public class Data
    {
        public String pageName;
        public String event;
        public Map<String, String> paramMap;
    }
}
