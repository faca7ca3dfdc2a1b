/*
 * Holds one banner entry as private fields with a plain getter and setter each; it neither extends
 * BaseResponse nor implements Serializable.
 */
package com.cytavo.official.bean;

public class JobFieldSecretNewsBannerBean {
    /**
     * All four time fields are ints, which top out at 2147483647, so they can hold an epoch-second
     * value but not a 13-digit epoch-millisecond one.
     */
    private int createTime;
    private int createTimeInMain;
    /**
     * h5Url and pictureUrl are plain Strings; no URL format is checked when they are set.
     */
    private String h5Url;
    private int id;
    private String pictureUrl;
    /**
     * targetId and targetType are stored separately and never checked against each other; each
     * setter changes only its own field.
     */
    private int targetId;
    private String targetType;
    private int updateTime;
    private int updateTimeInMain;

    public int getCreateTime() {
        return createTime;
    }

    public int getCreateTimeInMain() {
        return createTimeInMain;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getId() {
        return id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getUpdateTimeInMain() {
        return updateTimeInMain;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeInMain(int createTimeInMain) {
        this.createTimeInMain = createTimeInMain;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimeInMain(int updateTimeInMain) {
        this.updateTimeInMain = updateTimeInMain;
    }
}
