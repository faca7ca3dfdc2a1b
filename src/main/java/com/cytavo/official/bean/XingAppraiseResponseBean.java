/*
 * Response carrying an int resultCode and a XingDataBean whose only content is a message.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class XingAppraiseResponseBean extends BaseResponse {

    public XingDataBean data;
    
    public int resultCode;

}
