/*
 * Request whose numeric fields are boxed Integers, so each can stay null rather than default to
 * zero.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class MenuInfoRequestBean extends CommonParams
{

    public Integer sid;

    public Integer positionFunction;

    public Integer industry;

    public Integer type;

    public String city;

    public Integer uid;

}
