/*
 * One page of followed questions. Data adds paging, askCount, followQuestionCount and an int
 * isShare. Each Content describes a question, its asker and one answer's fields, which per the
 * hasAnswered comment exist only once it is 1.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class ZdMyConcernResponseBean extends BaseResponse {
    public String result;
    public Data   data;

    public class Data {
        public List<Content> content;
        public int           curPage;
        public int           totalPage;
        public int           isLastPage;
        public int           askCount;
        public int           followQuestionCount;
        public int           isShare;
    }

    public class Content {
        public int    uid;
        public int    vip;
        public String avatar;
        public String name;
        public String userTitle;
        /**
         * totalAnswerCount and answerCount further down are two separate fields, and neither is
         * computed from the other.
         */
        public int    totalAnswerCount;
        public int    questionId;
        public int    questionerUid;
        public String questionContent;
        public int    hasAnswered;       // 0没有回答过，1回答过
        public int    commentCount;
        public int    answerType;
        public String answerContent;
        public int    hasListen;         // 是否已听 0未听，1已听
        public int    mediaLength;
        public String answerUrl;
        public int    praiseCount;
        /**
         * praise and hasPraise are separate ints, so setting one leaves the other unchanged.
         */
        public int    praise;       // 是否赞过
        public int    hasPraise;
        public int    hasFollowQues;
        public int    qanswerId;       // 回答id
        public int    answerCount;
        public int    questionType;
        /**
         * isShow is the only boolean here. The other yes/no values are ints that use 0 and 1.
         */
        public boolean  isShow;
    }
}
