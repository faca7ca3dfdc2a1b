/*
 * Response type whose only added member is an OpenersBean data payload.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 开场白返回bean
 * 
 */
public class OpenersResponseBean extends BaseResponse {

    public OpenersBean data;

}
