/*
 * Response with a result string and a data page that has isLastPage as an int plus a list of
 * ListCommentNotificationBean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class CommentNotificationBean extends BaseResponse {

    public Data data;

    public String result;


    public class Data {

        public int isLastPage;

        public List<ListCommentNotificationBean> list;

    }
}
