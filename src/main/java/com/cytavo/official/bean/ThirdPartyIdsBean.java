/*
 * Third-party account reply holding a status int and a list of ThirdPartyBaseBean entries, read
 * and written through plain accessors. It is Serializable, so it can pass through Java
 * serialization along with that list.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class ThirdPartyIdsBean extends BaseResponse implements Serializable
{
    private int status;

    private ArrayList<ThirdPartyBaseBean> thirdPartyIds;

    public int getStatus()
    {
        return status;
    }

    public ArrayList<ThirdPartyBaseBean> getThirdPartyIds()
    {
        return thirdPartyIds;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setThirdPartyIds(ArrayList<ThirdPartyBaseBean> thirdPartyIds)
    {
        this.thirdPartyIds = thirdPartyIds;
    }

}
