/*
 * Request parameters that pair a joined ids string with a uid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class NewOpenersRequestBean extends CommonParams
{
    // 业务参数
    public String ids; // 职位ID拼接字符串 分隔
                       
    public int    uid; // 雇主的uid
}
