/*
 * Response for a question detail page. data holds the question id, whether the user has answered
 * it, and a Content with the asker's details, the question text and its counts.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class QuestionDetailResponseBean extends BaseResponse {
    /**
     * 问题详情页面返回的人的信息
     */
    public Data data;
    public class Data{
        public int questionId;

        public Content content;
        /**
         * 标识用户是否已经回答过此问题
         * 0＝没有回答过
         * 1＝回答过
         */
        public int hasAnswered;
    }

    /**
     * Content and Data are inner (non-static) classes, so building one by hand needs an enclosing
     * QuestionDetailResponseBean instance.
     */
    public class Content {
        public String answerCount;
        public String avatar;
        public String description;
        /**
         * 用户是否已经关注了此人
         * 0＝没有关注
         * 1＝已经关注
         */
        public int hasFollowed;
        public String name;
        public String questionContent;
        /**
         * 此问题的阅读量
         */
        public int readCount;
        public String uid;
        /**
         * 提问者的title信息
         */
        public String userTitle;
        /**
         * 是否是vip用户
         * 0 ＝ 不是
         * 1 ＝ 是
         */
        public int vip;
    }
}
