/*
 * Response that holds two DiscoverInfo lists, headDiscover and fixDiscover, on top of the
 * BaseResponse fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class DiscoverInfoResponseBean extends BaseResponse {

    /**
     * 头部发现列表
     */
    public List<DiscoverInfo> headDiscover;

    /**
     * 发现列表
     */
    public List<DiscoverInfo> fixDiscover;
}
