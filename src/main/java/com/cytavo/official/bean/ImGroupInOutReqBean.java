/*
 * Request parameters that carry a sid and a status code. STATUS_JOIN (1) or STATUS_LEAVE (2)
 * selects the action.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ImGroupInOutReqBean extends CommonParams {

    public static final int STATUS_JOIN = 1;

    public static final int STATUS_LEAVE = 2;

    public int sid;

    /**
     * 1 接受   2 退出
     */
    public int status;

}
