package com.cytavo.official.bean;

import java.io.Serializable;

public class UnHandleFriend implements Serializable
{
    /**
     * Fixed version id keeps serialized copies readable across compatible field changes; changing
     * it rejects old ones.
     */
    private static final long serialVersionUID = 1L;

    // 被申请人id
    public int uid;

    // 被申请人姓名
    public String name;

    // 头像
    public String avatar;

    public int identity;

    // 表示是待处理好友还是已添加好友 正值表示待处理好友 -2已添加
    public int handleStatus;

    // 公司名称
    public String corpName;

    // 职位名称
    public String positionName;

    // 申请人附言
    public String postScript;

    public int noticeId;

    // 学校名称
    public String schoolName;

    // 专业
    public String majorName;

    // 部门名称
    public String department;

    // 姓名拼音
    public String pinyin;
}
