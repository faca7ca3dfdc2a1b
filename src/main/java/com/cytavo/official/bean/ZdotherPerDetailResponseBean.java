/*
 * Another user's profile detail. data wraps one Content with identity, description, counters and
 * an int hasFollowed.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ZdotherPerDetailResponseBean extends BaseResponse {
    public String result;
    public Data   data;

    public class Data {
        public Content content;
    }

    public class Content {
        /**
         * The be-prefixed counts are separate fields from listenCount and praiseCount below, and
         * none is derived from another.
         */
        public int bePraisedUserCount;
        public int beListenedCount;
        public int answerCount;
        public int beFollowUserCount;
        public int uid;
        public int sex;
        public int vip;
        public String avatar;
        public String description;
        public String name;
        public String userTitle;
        public int listenCount;
        public int praiseCount;
        public int hasFollowed;
    }
}
