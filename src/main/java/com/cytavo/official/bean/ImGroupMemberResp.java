package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * Response wrapper whose data holds one page of member entries, together with the paging fields
 * curPage, totalPage and isLastPage.
 */
public class ImGroupMemberResp extends BaseResponse {
    public class Data {

        /**
         * 当前页数
         */
        public int                curPage;

        private int               totalPage;
        /**
         * An int, not a boolean, so callers compare it against a number.
         */
        public int                isLastPage;
        public List<ImGroupMemberBean> users;
    }

    public Data data;

}
