/*
 * Carries a paged list reply on top of the BaseResponse fields: two lists of SubPositionBeen
 * items, a list of SubPosition items, a hasMore value and a pair of fid bounds. Values are stored
 * through the setters and read back through the getters. Each getter returns the list reference it
 * holds, so changes a caller makes to that list show up in this object.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 投递职位id，申请简历id，分类
 */
public class SubPositionList extends BaseResponse
{
    private ArrayList<SubPositionBeen> feedList;
    private int hasMore;
    /**
     * Both fid bounds are plain ints and stay 0 when never set.
     */
    private int maxFid;
    private int minFid;
    private ArrayList<SubPosition> positionList;
    private ArrayList<SubPositionBeen> resumeApplyList;

    public ArrayList<SubPositionBeen> getFeedList()
    {
        return feedList;
    }

    public int getHasMore()
    {
        return hasMore;
    }

    public int getMaxFid()
    {
        return maxFid;
    }

    public int getMinFid()
    {
        return minFid;
    }

    public ArrayList<SubPosition> getPositionList()
    {
        return positionList;
    }

    public ArrayList<SubPositionBeen> getResumeApplyList()
    {
        return resumeApplyList;
    }

    public void setFeedList(ArrayList<SubPositionBeen> feedList)
    {
        this.feedList = feedList;
    }

    public void setHasMore(int hasMore)
    {
        this.hasMore = hasMore;
    }

    public void setMaxFid(int maxFid)
    {
        this.maxFid = maxFid;
    }

    public void setMinFid(int minFid)
    {
        this.minFid = minFid;
    }

    public void setResumeApplyList(ArrayList<SubPositionBeen> resumeApplyList)
    {
        this.resumeApplyList = resumeApplyList;
    }
}
