/*
 * Response whose Data payload holds the list of PraiseBean users.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class PraisesResponseBean extends BaseResponse{
    public Data data;
    
    public class Data{
        public List<PraiseBean> users;  //赞列表
    }
}
