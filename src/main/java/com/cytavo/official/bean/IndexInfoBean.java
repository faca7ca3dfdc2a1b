/*
 * Response object for a message index page that is also Serializable and mapped to an ORMLite
 * table named IndexInfoBean. It holds a list of MessageIndexBean entries and five int counters:
 * campus, message, strategy, interaction and job. All of them are reached through plain getters
 * and setters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息首页bean
 * 
 */
@DatabaseTable(tableName = "IndexInfoBean")
public class IndexInfoBean extends BaseResponse implements Serializable {

    private ArrayList<MessageIndexBean> baseInfos;

    @DatabaseField(generatedId = true)
    int                                 cache_id;

    private int                         campusCnt;

    private int                         messageCnt;

    private int                         strategyCnt;

    private int                         interactionCnt;

    private int                         jobCnt;

    /**
     * Returns the list object itself, so edits made by the caller change this bean's contents. It
     * is null until set.
     */
    public ArrayList<MessageIndexBean> getBaseInfos() {
        return baseInfos;
    }

    public int getCache_id() {
        return cache_id;
    }

    public int getCampusCnt() {
        return campusCnt;
    }

    public int getInteractionCnt() {
        return interactionCnt;
    }

    public int getJobCnt() {
        return jobCnt;
    }

    public int getMessageCnt() {
        return messageCnt;
    }

    public int getStrategyCnt() {
        return strategyCnt;
    }

    public void setBaseInfos(ArrayList<MessageIndexBean> baseInfos) {
        this.baseInfos = baseInfos;
    }

    public void setCache_id(int cache_id) {
        this.cache_id = cache_id;
    }

    public void setCampusCnt(int campusCnt) {
        this.campusCnt = campusCnt;
    }

    public void setInteractionCnt(int interactionCnt) {
        this.interactionCnt = interactionCnt;
    }

    public void setJobCnt(int jobCnt) {
        this.jobCnt = jobCnt;
    }

    public void setMessageCnt(int messageCnt) {
        this.messageCnt = messageCnt;
    }

    public void setStrategyCnt(int strategyCnt) {
        this.strategyCnt = strategyCnt;
    }

    /**
     * Prints only the cache key. For example, cache_id 7 gives "7", and no list or counter value
     * appears.
     */
    @Override
    public String toString() {
        return cache_id + "";
    }

}
