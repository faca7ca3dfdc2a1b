/*
 * Talent-pool entry reply whose data carries two text items and a QR code image URL.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 人才库入口返回bean
 *
 */
public class TalentPoolInviteAcceptResponseBean extends BaseResponse
{


    public class Data
    {
        public String item1;

        public String item2;

        public String qrcodeUrl;
    }

    public Data data;
}
