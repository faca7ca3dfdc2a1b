package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 
 * @ClassName: EndorseTagResponseBean 
 * @Description: 标签维护背书标签返回bean
 */
public class EndorseTagResponseBean extends BaseResponse {
}
