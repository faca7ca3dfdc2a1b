/*
 * Response that adds one flag, isInvitation, to the BaseResponse fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class LbsSendjobResponseBean extends BaseResponse
{
    public boolean isInvitation;
}
