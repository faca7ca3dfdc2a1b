/*
 * Holds one invitation message as plain fields, each paired with a getter and setter that store or
 * return it without checks or conversion. The related detail record lives in an InventPosBean
 * reached through content, so callers read message-level values here and detail values from that
 * nested object. Fields are package-private, so code in the same package can also read or write
 * them directly and bypass the accessors. No serialVersionUID is declared, so the JVM derives one
 * from the class shape, and any field change makes earlier serialized copies unreadable.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

/*
* 消息中心的邀请面试的model
*/
public class InventBean extends BaseResponse implements Serializable {

    /**
     * 企业id
     */
    String cid;
    /**
     * 企业名称
     */
    String companyName;
    /**
     * 具体内容 此项 null
     */
    InventPosBean content;
    /**
     * 是否过期
     */
    boolean expired;
    /**
     * hr真实姓名
     */
    String hrName;
    /**
     * hr 职位
     */
    String hrPosition;
    /**
     * hr头像
     */
    String hravatar;
    /**
     * id inviteId
     */
    int id;
    /**
     * 邀请函消息内容
     */
    String letter;
    /**
     * UI消息信息id
     */
    String relativeId;
    /**
     * status is a String and type is an int; neither is mapped or range-checked here, so any value
     * given to a setter is stored as is.
     */
    String status;
    String title;
    int type;
    /**
     * As a long, updateDate can hold an epoch-millisecond value, which would overflow an int past
     * 2147483647.
     */
    long updateDate;

    public String getCid() {
        return cid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public InventPosBean getContent() {
        return content;
    }

    public String getHrName() {
        return hrName;
    }

    public String getHrPosition() {
        return hrPosition;
    }

    public String getHravatar() {
        return hravatar;
    }

    public int getId() {
        return id;
    }

    public String getLetter() {
        return letter;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContent(InventPosBean content) {
        this.content = content;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setHrName(String hrName) {
        this.hrName = hrName;
    }

    public void setHrPosition(String hrPosition) {
        this.hrPosition = hrPosition;
    }

    public void setHravatar(String hravatar) {
        this.hravatar = hravatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }
}
