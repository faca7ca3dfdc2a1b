/*
 * Response carrying one notice: data holds msgCode, noticeId and a NoticeContent with text,
 * redirect settings and three long timestamps for end, creation and update.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SquareNoticeResponseBean extends BaseResponse {

    public SquareNotice data;

    public class SquareNotice{
        public int msgCode;
        public int noticeId;
        public NoticeContent noticeContent;

    }
    public class NoticeContent{

        public int id;
        public String content;
        /**
         * redirectType and redirectFlag are separate ints, read together to decide whether and how
         * to follow redirectUrl.
         */
        public int redirectType;
        public String redirectUrl;
        public int redirectFlag;
        public long endDate;
        public long createDate;
        public long updateDate;
    }



}
