/*
 * A chat message record stored through MMessageDao: routing IDs and types, a Gson JsonObject body,
 * and local display and read state. getContent parses the body lazily into a typed object and
 * caches it in objContent, and newContent clears that cache after the body is replaced. insert
 * sets showTime through compareTime, which asks the DAO for the conversation's latest message, and
 * then passes the message to the DAO.
 */
package com.cytavo.official.cache.im.model;

import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MMessage implements Serializable, Cloneable {
    /**
     * 单人对单人
     */
    public static final int SIDTYPE_SINGLE = 1;

    /**
     * 群组
     */
    public static final int SIDTYPE_GROUP = 2;

    /**
     * 订阅号
     */
    public static final int SIDTYPE_SUBSCRIBE = 3;

    // ==================== 官方消息 MMessage.SIDTYPE_SINGLE ====================
    /**
     * 客服
     */
    public static final int SIDSUBTYPE_CUSTOMER_SERVICE = 1001;

    // ==================== 订阅消息 MMessage.SIDTYPE_SUBSCRIBE ====================
    /**
     * 大街助手
     */
    public static final int SIDSUBTYPE_CYTAVO_ASSISTANT = 3002;

    /**
     * 职位小助手
     */
    public static final int SIDSUBTYPE_POSITION_ASSISTANTE = 3001;

    private static final long serialVersionUID = 1L;

    public long sqliteId;

    public String conversationId; // sid_type_subType_sid_jid

    @Expose
    public int id = 0; // 消息id

    @Expose
    public int fromUid; // 来自

    @Expose
    public int sidType; // 类型: 1单聊; 2群聊; 3公告横幅

    @Expose
    public int sidSubType; // 子类型

    @Expose
    public int sid;

    @Expose
    public int toUid; // 去的用户

    @Expose
    public int msgType = 11; // 内容类型

    @Expose
    public String clientMsgId; // 客户端消息ID

    @Expose
    public JsonObject content;

    private Object objContent;

    /**
     * Set to this object's creation time in milliseconds; compareTime subtracts it from a
     * millisecond current time.
     */
    @Expose
    public long createDate = System.currentTimeMillis();

    public int showTime = 0; // 显示时间
    public int status; // 消息状态
    public int isRead = 0;
    public int readStatus;
    public long arrivedTime; // 消息接收时间

    @Expose
    public boolean valid; // 有效性

    @Expose
    public int showApps; // 是否显示绑定应用

    /**
     * 与该会话最新一条消息相隔至少一分钟时返回1（显示时间），否则返回0
     */
    public static int compareTime(String conversationId, long currentTime) {
        // With no earlier message in the conversation the result is 1. Otherwise integer division
        // floors the gap to whole minutes: a 90000 ms gap gives 1 and returns 1, a 59999 ms gap
        // gives 0 and returns 0, and a negative gap also returns 0.
        MMessage compareObj = MMessageDao.getInstance().queryLastestMessage(conversationId);
        if (null == compareObj) {
            return 1;
        }
        long compareTime = compareObj.createDate;
        long subTimes = (currentTime - compareTime) / 1000 / 60;
        if (subTimes >= 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public static MMessage insert(MMessage message, String jid) {
        // A null message returns null without any call to the DAO.
        if (null == message) {
            return null;
        }
        // The jid is passed as the conversation ID for the lookup, and the lookup runs before the
        // DAO insert, so the message is never compared with itself.
        int showTime = MMessage.compareTime(jid, message.createDate);
        message.showTime = showTime;
        return MMessageDao.getInstance().insert(message, jid);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the content JsonObject and the
        // cached objContent with the original.
        return super.clone();
    }

    @SuppressWarnings({"unchecked", "hiding"})
    public <T> T getContent(Class<T> T) {
        // Parsing happens only while the cache is empty, and content must then be non-null. Later
        // calls return the cached object whatever class is passed, so a message must be read as a
        // single content type, or newContent must be called before switching types.
        if (objContent == null) {
            String jsons = content.toString();
            objContent = GsonUtils.parse(jsons, T);
        }
        return (T) objContent;
    }

    public void newContent() {
        // Empties the cache so the next getContent call reparses content; call this after content
        // is changed.
        objContent = null;
    }

    @Override
    public String toString() {
        // Renders the whole message as JSON through GsonUtils.
        return GsonUtils.toJson(this);
    }
}
