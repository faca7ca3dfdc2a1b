/*
 * Response whose data.content is a plain list of strings for a school lookup.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class SearchSchoolResBean extends BaseResponse {
    public Data data;

    public class Data{
        public List<String> content;
    }
}
