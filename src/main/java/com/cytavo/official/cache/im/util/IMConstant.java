package com.cytavo.official.cache.im.util;

/**
 * MESSAGE_TYPE_* values drive the conversation keys built in ImUtils. Types 1 and 3 are keyed by a
 * user id, and type 2 by sid. The CONTENT_TYPE_* values are not listed in numeric order (43 comes
 * after 44, and 1401–1403 and 4601 lie outside the two-digit run). Check the whole list before
 * adding a value so it does not collide with an existing one.
 */
public class IMConstant {

    /**
     * Intent extra keys. The sender and the receiver must read and write the same constant, or the
     * extra is silently missing.
     */
    public static final String INTENT_DATA_KEY_REQUEST = "request";
    public static final String INTENT_DATA_KEY_MSG = "message";

    /**
     * 聊天窗口发送消息的action
     */
    public static final String ACTION_SERVICE_SEND = "COM.PHOTO_ME.MOBILE.ANDROID.IM.SEND";

    /**
     * 聊天页面上的聊天顶部tips栏，自己主动屏蔽对方
     */
    public static final int BLOCK_BLACK = 2;
    /**
     * 聊天页面上的聊天顶部tips栏，自己被对方屏蔽
     */
    public static final int BLOCK_BLACKED = 1;
    /**
     * 聊天页面上的聊天顶部tips栏，相互屏蔽
     */
    public static final int BLOCK_BLACK_TWOWAY = 3;
    /**
     * 聊天页面上的聊天顶部tips栏，正常状态
     */
    public static final int BLOCK_NORMAL = 0;

    /**
     * 自关系：1
     */
    public static final int RELATIONSHIP_SELF = 1;
    /**
     * 非好友：0
     */
    public static final int RELATIONSHIP_UNFRIEND = 0;
    /**
     * 好友：2
     */
    public static final int RELATIONSHIP_FRIEND = 2;

    /**
     * 消息内容类型
     * @param CONTENT_TYPE_TEXT 文字消息
     * @param CONTENT_TYPE_AUDIO 声音消息
     * @param CONTENT_TYPE_IMAGE 图片消息
     * @param CONTENT_TYPE_LINK 连接消息
     * @param CONTENT_TYPE_PHONE_EXCHANGE 电话交换
     * @param CONTENT_TYPE_PHONE 赠送电话
     * @param CONTENT_TYPE_FRIEND_ADD 互为好友
     * @param CONTENT_TYPE_CENTER_LINK 加到求职中心的link
     * @param CONTENT_TYPE_CHANCE_TALK 加到求职中心的提示
     * @param CONTENT_TYPE_TIPS_SHIELD Tips提示语使用（屏蔽）
     * @param CONTENT_TYPE_TIPS_TEXT Tips提示语
     * @param CONTENT_TYPE_USER_UPDATE TYPE_USER_UPDATE 求职中心-->对方简历更新提醒item_chat_link_json
     * @param CONTENT_TYPE_OPENERS 开场白模板
     * @param CONTENT_TYPE_OPENERS_NEW 开场白模板
     * @param CONTENT_TYPE_NEXT_PAGE 下一页的item 用于IM的点击加载的item
     * @param CONTENT_TYPE_USERTYPE 前后关系
     * @param CONTENT_TYPE_APPRAISE 评价Item
     * @param CONTENT_TYPE_ADVANTAGE_APPRAISE 优势评价
     * @param CONTENT_TYPE_DASHAN_INTEREST 大善创建的对话的条目
     * @param CONTENT_TYPE_APPLY_BACK3 应聘职位流转
     * @param CONTENT_TYPE_APPLY_BACK2 应聘职位流转
     * @param CONTENT_TYPE_APPLY_BACK1 应聘职位流转
     * @param CONTENT_TYPE_INTERVIEW_INVITE 发送邀请或者拒绝面试等等系统消息
     * 
     * 以下是对方拥有但本端没有的功能 预留
     * @param CONTENT_TYPE_LINK_CARD 
     * @param CONTENT_TYPE_LINK_RESUME
     * @param CONTENT_TYPE_LINK_JOB
     * @param CONTENT_TYPE_STATUS_DEFAULT
     * @param CONTENT_TYPE_STATUS_ACCEPT
     * @param CONTENT_TYPE_STATUS_REFUSE
     * @param MESSAGE_TYPE_IM 正常类型消息
     * @param MESSAGE_TYPE_SYS_DEFAULT 系统消息（默认）
     * @param MESSAGE_TYPE_SYS_TIPS 系统消息（tips）
     * @param MESSAGE_SHOW_TIME_NO 不显示时间
     * @param MESSAGE_SHOW_TIME_YES 显示时间
     * @param MESSAGE_READ_TYPE_YES 已读
     * @param MESSAGE_READ_TYPE_NO 未读
     * 
     * 以下是标志自定义的聊天条目类型
     * @param CONTENT_TYPE_SYSTEM_TEXT  系统消息（新的）
     * @param CONTENT_TYPE_STATUS_DEFAULT  消息状态 初试
     * @param CONTENT_TYPE_STATUS_REFUSE  消息状态 拒绝
     * @param CONTENT_TYPE_STATUS_ACCEPT  消息状态 接受
     * @param CONTENT_TYPE_LINK_RESUME 分享简历
     * @param CONTENT_TYPE_LINK_CARD 分享名片
     * @param CONTENT_TYPE_LINK_JOB 分享职位
     * @param CONTENT_TYPE_COMPLEX 互动棒
     * @param CONTENT_TYPE_ZD_MSG 通知中心消息
     * CONTENT_TYPE_CLEAR_UNREAD_COUNT 恢复未读数
     */
    // --------------------消息内容类型-------------------------------------
    /** 文字消息 */
    public static final int CONTENT_TYPE_TEXT = 11;
    /** 声音消息 */
    public static final int CONTENT_TYPE_AUDIO = 12;
    /** 图片消息 */
    public static final int CONTENT_TYPE_IMAGE = 13;
    /** 连接消息 */
    public static final int CONTENT_TYPE_LINK = 14;
    /** 电话交换 */
    public static final int CONTENT_TYPE_PHONE_EXCHANGE = 15;
    /** 赠送电话 */
    public static final int CONTENT_TYPE_PHONE = 16;
    /** 互为好友 */
    public static final int CONTENT_TYPE_FRIEND_ADD = 17;
    /** 加到求职中心的link */
    public static final int CONTENT_TYPE_CENTER_LINK = 22;
    /** 加到求职中心的提示 */
    public static final int CONTENT_TYPE_CHANCE_TALK = 32;
    /** Tips提示语使用（广告） */
    public static final int CONTENT_TYPE_GUANGGAO = 33;
    /** Tips提示语使用（KEY重复的终结版） */
    public static final int CONTENT_TYPE_CLEAR_UNREAD_COUNT = 44;
    /** 系统消息text*/
    public static final int CONTENT_TYPE_SYSTEM_TEXT = 43;
    /** 前后关系 */
    public static final int CONTENT_TYPE_USERTYPE = 34;
    /** 评价Item */
    public static final int CONTENT_TYPE_APPRAISE = 35;
    /** 大善创建的对话的条目 */
    public static final int CONTENT_TYPE_DASHAN_INTEREST = 39;
    /** 发送邀请或者拒绝面试等等系统消息 */
    public static final int CONTENT_TYPE_INTERVIEW_INVITE = 42;
    /** 求职中心-->对方简历更新提醒item_chat_link_json */
    public static final int CONTENT_TYPE_USER_UPDATE = 31;
    /** 开场白模板 */
    public static final int CONTENT_TYPE_OPENERS = 101;
    /** 开场白模板 */
    public static final int CONTENT_TYPE_OPENERS_NEW = 102;
    /** 下一页的item 用于IM的点击加载的item */
    public static final int CONTENT_TYPE_NEXT_PAGE = 4601;
    /** Tips提示语使用 */
    public static final int CONTENT_TYPE_TIPS_TEXT = 21;
    /** Tips提示语使用（屏蔽） */
    public static final int CONTENT_TYPE_TIPS_SHIELD = 23;
    /** 优势评价 */
    public static final int CONTENT_TYPE_ADVANTAGE_APPRAISE = 36;
    /** 应聘职位流转<还没面试，关注这个职位> */
    public static final int CONTENT_TYPE_APPLY_BACK1 = 37;
    /** 应聘职位流转<招聘者决定放弃这个职位> */
    public static final int CONTENT_TYPE_APPLY_BACK2 = 40;
    /** 应聘职位<应聘暂无联系人> */
    public static final int CONTENT_TYPE_APPLY_BACK3 = 41;
    /** 大善gif */
    public static final int CONTENT_TYPE_GIF = 38;
    /** 通知中心消息 **/
    public static final int CONTENT_TYPE_ZD_MSG = 45;

    // -----------------------以下是对方拥有但本端没有的功能 预留----------------------------------------
    /** 分享简历 */
    public static final int CONTENT_TYPE_LINK_RESUME = 1402;
    /** 分享名片 */
    public static final int CONTENT_TYPE_LINK_CARD = 1401;
    /** 分享职位 */
    public static final int CONTENT_TYPE_LINK_JOB = 1403;
    /** 互动棒*/
    public static final int CONTENT_TYPE_COMPLEX = 46;
    /**
     * These are message states, not content types. Compare them only with other
     * CONTENT_TYPE_STATUS_* values: 0 here also equals BLOCK_NORMAL, RELATIONSHIP_UNFRIEND and
     * CONTENT_TYPE's absent zero slot, and 2 and 3 equal other groups' values.
     */
    public static final int CONTENT_TYPE_STATUS_DEFAULT = 0;
    /**
     * No status uses 1; accept jumps straight from the default 0 to 2.
     */
    public static final int CONTENT_TYPE_STATUS_ACCEPT = 2;   
    public static final int CONTENT_TYPE_STATUS_REFUSE = 3; 
    /** 分享视频*/
    public static final int CONTENT_TYPE_VIDEO = 47;
    // --------------------消息类型-------------------------------------
    /** 正常类型消息 */
    public static final int MESSAGE_TYPE_IM = 1;
    /** 系统消息（默认） */
    public static final int MESSAGE_TYPE_SYS_DEFAULT = 2;
    /** 系统消息（tips） */
    public static final int MESSAGE_TYPE_SYS_TIPS = 3;

    /** 不显示时间 */
    public static final int MESSAGE_SHOW_TIME_NO = 0;
    /** 显示时间 */
    public static final int MESSAGE_SHOW_TIME_YES = 1;

    /** 已读 */
    public static final int MESSAGE_READ_TYPE_YES = 1;
    /** 未读 */
    public static final int MESSAGE_READ_TYPE_NO = 0;

    // ----------msg发送状态-----------------
    /** 加载中 */
    public static final int MSG_STATUS_LOADING = 3;
    /** 启动发送*/
    public static final int MSG_STATUS_START_SEND = 2;
    /** 发送成功*/
    public static final int MSG_STATUS_SEND_COMPLETE = 0;
    /** 发送失败*/
    public static final int MSG_STATUS_SEND_FAIL = 1;

}
