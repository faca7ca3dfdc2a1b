/*
 * Holds the newest push type and its update timestamp from a response, each with a plain getter
 * and setter.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/*
 * 最近一条更新消息返回的实体类
 */
public class LastPushTimestampResponseBean extends BaseResponse {

    /**
     * 最新一条推送消息的type
     */
    private int newestType;

    /**
     * 消息更新时间戳
     */
    private long updateTimestamp;

    public int getNewestType() {
        return newestType;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setNewestType(int newestType) {
        this.newestType = newestType;
    }

    /**
     * As a long, updateTimestamp can hold values past the int limit of 2147483647.
     */
    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}
