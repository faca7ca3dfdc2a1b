/*
 * Request parameters that pair a jid string with a uid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class OpenersRequestBean extends CommonParams
{

    public String jid;

    public int    uid;
    

}
