/*
 * Counters for the "me" page, received as a response and stored as rows of the GetMeResponseBean
 * table through ORMLite. Every annotated counter starts at -1, which lets a reader tell a count
 * that was never set apart from a real 0. The last three counts have no column annotation and
 * start at 0, so they are not persisted and read back as 0 after a database load.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 我页面数字响应
 * */
@DatabaseTable(tableName = "GetMeResponseBean")
public class GetMeResponseBean extends BaseResponse  {

    /**
     * 关注的职位数
     */
    @DatabaseField
    public int followJobCnt = -1;
    /**
     * 关注的项目数
     */
    @DatabaseField
    public int followProjectCnt = -1;
    /**
     * 关注的公司数
     */

    @DatabaseField
    public int followCorpCnt = -1;
    /**
     * 朋友数
     */

    @DatabaseField
    public int friendsCnt = -1;
    /**
     * 未处理的朋友请求数
     */

    @DatabaseField
    public int unHandleFriendsCnt = -1;
    /**
     * 未处理的面试邀请数
     */
    @DatabaseField
    public int unHandleJobInvitationCnt = -1;

    /**
     * 未处理的简历查看反馈
     */
    @DatabaseField
    public int unHandleJobApplyFeedBack = -1;

    /**
     * 简历查看反馈
     */
    @DatabaseField
    public int jobApplyFeedBackCnt = -1;

    /**
     * 未读的微职位评论数
     */
    @DatabaseField
    public int unHandleCommentCnt = -1;
    /**
     * 最近访客数
     */
    @DatabaseField
    public int recentVisitorCnt = -1;

    /**
     * 总访客数
     */
    @DatabaseField
    public int totalVisitorCnt = -1;

    /**
     * 彼此感兴趣
     */
    @DatabaseField
    public int bothFeeling = -1;

    /**
     * 关注微职位数
     */
    @DatabaseField
    public int subscribeCnt = -1;

    /**
     * 对我感兴趣
     */
    @DatabaseField
    public int feelingTome = -1;

    /**
     * 未处理对我感兴趣
     */
    @DatabaseField
    public int unHandleFeelingTome = -1;

    /**
     * 面试日历(兼容V3)
     */
    @DatabaseField
    public int cInterviewCnt = -1;

    /**
     * 待处理简历
     */

    @DatabaseField
    public int unReadResumeCnt = -1;

    /**
     * 已发布职位数
     */
    @DatabaseField
    public int postJobCnt = -1;

    /**
     * 面试日历项目，职场面试数
     */
    @DatabaseField
    public int interviewCnt = -1;

    /**
     * 看对眼数
     */
    public int signScheduleCnt;
    
    /**
     * 想我数
     */
    public int myFeelingCnt;
    
    /**
     * 我感兴趣项目
     */
    public int feelingProjectCnt;

    /**
     * Row key that ORMLite assigns on insert, where 0 is the unset value. It is private with no
     * accessor, so callers cannot read which row an object came from.
     */
    @DatabaseField(generatedId = true)
    private int generatidId = 0;

}
