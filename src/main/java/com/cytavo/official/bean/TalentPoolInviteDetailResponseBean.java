/*
 * Talent-pool invitation reply whose data pairs the invitation detail with share info. The detail
 * gives the inviting HR's name, title, avatar, alias and uid, and the company's id, logo, name,
 * quality, join count and score. It also carries the letter, a greeting line and an int isAccept.
 * The share info carries content, picture URL, title and short URL.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 人才库邀请详情返回bean数据
 *
 */
public class TalentPoolInviteDetailResponseBean extends BaseResponse
{

    public class TalentLibInvitationDetail
    {
        public String hrName;

        public String hrTitle;

        public String hrAvatar;

        public String hrAlias;

        public long corpId;

        public String corpLogo;

        public String corpName;

        public String inviteLetter;

        public int hrUid;

        public int corpJoinNumber;

        public double score;

        public int isAccept;

        // 企业质量
        public String corpQuality;

        public String userNameAndGreeting;

    }

    public class ShareInfo
    {
        public String content;
        public String picUrl;
        public String title;
        public String shortUrl;
    }

    public class Data
    {
        public TalentLibInvitationDetail talentLibInvitationDetail;

        public ShareInfo shareInfo;
    }

    public Data data;
}
