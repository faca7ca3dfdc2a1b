package com.cytavo.official.bean;

/**
 * Profile summary of one answerer with activity counts. vip, sex and hasFollowed are ints, so each
 * reads 0 when it is unset.
 */
public class ZDAnswerer {
    public int    uid;
    public int            vip;
    public String         name;
    public String         userTitle;
    public int            sex;
    public String         avatar;
    public int            answerCount;
    public int            askCount;
    public int            praiseCount;
    public int            listenCount;
    public int            hasFollowed;
    public int            beFollowUserCount;
}
