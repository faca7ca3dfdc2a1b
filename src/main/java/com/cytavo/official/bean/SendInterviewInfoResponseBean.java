/*
 * Response whose data carries a show-tips flag, tip text and a Content item with url, text and an
 * isConfig value that is a String rather than a boolean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class SendInterviewInfoResponseBean extends BaseResponse {

    public Data data;

    public class Data {

        public boolean isShowTips;
        public String tipStr;
        public Content content;

    }

    public class Content {

        public String url;
        public String text;
        public String isConfig;

    }

}
