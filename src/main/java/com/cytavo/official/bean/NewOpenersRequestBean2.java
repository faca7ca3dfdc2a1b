/*
 * Request parameters carrying only a user uid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class NewOpenersRequestBean2 extends CommonParams
{
    /**
     * 用户UID
     */
    public int uid;
}
