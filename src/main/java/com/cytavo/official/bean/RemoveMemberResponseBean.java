package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 移除用户的返回
 */
public class RemoveMemberResponseBean extends BaseResponse {


}
