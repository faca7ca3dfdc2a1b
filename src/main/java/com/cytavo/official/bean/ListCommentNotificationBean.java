/*
 * Holds one reply notification as package-private fields with plain accessors, which store and
 * return values without checks. The fixed serialVersionUID keeps serialized copies readable across
 * compatible field changes, because the JVM then does not derive one from the class shape.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

/**
 * 回复列表Bean
 */
public class ListCommentNotificationBean extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 2189149776100669181L;

    /**
     * answererUid is an int separate from fromUserId and toUserId; no setter links them.
     */
    int answererUid;


    String commentId;

    String content;

    long createDate;

    String fromUserAvatar;
    int fromUserId;

    String fromUserName;
    String h5Url;

    /**
     * id is a long while questionId, qAnswerId, jumpId and the user ids are ints, so only id can
     * exceed 2147483647.
     */
    long id;

    /**
     * isRead is an int, not a boolean, so any integer is stored; its accessors are getIsRead and
     * setIsRead.
     */
    int isRead;

    /**
     * jumpId has no setter here and its getter is named getjunpId, so it can be set only through
     * the package-private field itself.
     */
    int jumpId;

    int questionId;

    int qAnswerId;

    int toUserId;

    int type;

    /**
     * isClick is read by isClick() and written by setClick, and starts false.
     */
    boolean isClick;

    /**
     * zanShu is an int with no bound check, so a negative value passed to setZanShu is kept.
     */
    int zanShu;

    /**
     * The explicit false matches Java's default for boolean fields; setHasZan and isHasZan are the
     * only methods here that touch it.
     */
    boolean isHasZan = false;

    public int getAnswererUid() {
        return answererUid;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getH5Url() {
        return h5Url;
    }

    public long getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getjunpId() {
        return jumpId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getqAnswerId() {
        return qAnswerId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public int getType() {
        return type;
    }


    public void setAnswererUid(int answererUid) {
        this.answererUid = answererUid;
    }


    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }


    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setqAnswerId(int qAnswerId) {
        this.qAnswerId = qAnswerId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setType(int type) {
        this.type = type;

    }

    public boolean isClick() {

        return this.isClick;
    }

    public void setClick(boolean isClick) {

        this.isClick = isClick;
    }

    public int getZanShu() {
        return zanShu;
    }

    public void setZanShu(int zanShu) {
        this.zanShu = zanShu;
    }

    public boolean isHasZan() {
        return isHasZan;
    }

    public void setHasZan(boolean hasZan) {
        isHasZan = hasZan;
    }
}
