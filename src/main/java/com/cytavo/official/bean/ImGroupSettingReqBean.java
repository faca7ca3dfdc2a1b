/*
 * Request parameters that set or cancel one setting on a sid. operate takes OPERATE_SET (0) or
 * OPERATE_CANCEL (1), and value names the setting, such as VALUE_SHIELD (1001).
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ImGroupSettingReqBean extends CommonParams {

    public static final int OPERATE_SET    = 0;

    public static final int OPERATE_CANCEL = 1;

    public static final int VALUE_SHIELD   = 1001;

    /**
     * 群id
     */
    public int              sid;

    /**
     * 0 设置 1 取消
     */
    public int              operate;

    /**
     * 1001 消息屏蔽
     */
    public int              value;

}
