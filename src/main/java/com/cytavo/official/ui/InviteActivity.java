/*
 * Holds only three broadcast action strings shared by invite list and detail pages. The private
 * constructor keeps the class from being instantiated.
 */
package com.cytavo.official.ui;

/**
 * 邀请页面之间的广播：详情页看过邀请后通知列表页把该条标为已读（extra "clickIndex"）
 */
public final class InviteActivity {

    /** 职位邀请、人才库邀请已读 */
    public static final String jobReadAction = "com.cytavo.official.invite.job_read";

    /** 校招项目邀请已读 */
    public static final String projectReadAction = "com.cytavo.official.invite.project_read";

    /** 宣讲会邀请已读 */
    public static final String ACTION_INVITATION_READ = "com.cytavo.official.invite.talk_read";

    private InviteActivity() {
    }
}
