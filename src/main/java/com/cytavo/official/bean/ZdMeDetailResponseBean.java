/*
 * Profile detail of the current user. data wraps a single Content, not a list, with identity,
 * description, and follow, ask, answer and listen counts.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ZdMeDetailResponseBean extends BaseResponse {
    public String result;
    public Data   data;

    public class Data {
        public Content content;
    }

    public class Content {
        public int    uid;
        public int    vip;
        public String avatar;
        public String name;
        public String userTitle;
        public String description;
        public int    followUserCount;
        public int    followQuestionCount;
        public int    answerCount;
        /**
         * avatar and avatarUrl are separate String fields, and neither is derived from the other.
         */
        public String avatarUrl;
        public int    askCount;
        public int    listenCount;
        /**
         * hasFollowed is an int, as in the other beans here.
         */
        public int    hasFollowed;
    }
}
