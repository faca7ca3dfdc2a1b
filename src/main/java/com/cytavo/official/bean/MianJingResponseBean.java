/*
 * Serializable response holding a total count and an ArrayList of MianJinListBean entries behind
 * plain accessors. The explicit serialVersionUID keeps the stream identifier fixed when members
 * change. count and the list size are set independently of each other.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MianJingResponseBean extends BaseResponse implements Serializable
{
    private static final long       serialVersionUID = -8283570815171982819L;
    
    private int                     count;
    
    private ArrayList<MianJinListBean> baseInfoList;
    
    public ArrayList<MianJinListBean> getBaseInfoList()
    {
        return baseInfoList;
    }
    
    public int getCount()
    {
        return count;
    }
    
    public void setBaseInfoList( ArrayList<MianJinListBean> baseInfoList )
    {
        this.baseInfoList = baseInfoList;
    }
    
    public void setCount( int count )
    {
        this.count = count;
    }
}
