/*
 * Holds one record with exactly the same ten fields as ZanBean, each with a getter and setter. It
 * is a separate type and neither class extends the other, so turning one into the other needs a
 * field-by-field copy.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class ZanItem extends BaseResponse implements Serializable {

    /**
     * Fields are package-private, so same-package code can bypass the accessors. Strings start
     * null and numeric fields start at zero.
     */
    String content;
    long createDate;
    String fromUserAvatar;
    long fromUserId;
    String fromUserName;
    int id;
    int ref;
    long toUserId;
    int type;
    long updateDate;

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public int getId() {
        return id;
    }

    public int getRef() {
        return ref;
    }

    public long getToUserId() {
        return toUserId;
    }

    public int getType() {
        return type;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    /**
     * The setters assign values unchanged, so nulls and negative numbers are kept as given.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

}
