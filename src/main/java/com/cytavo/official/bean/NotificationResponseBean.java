/*
 * Serializable response holding five notification channels: comment, invite, private, reflect and
 * system. Each channel is a message string paired with an int count. All ten fields are private
 * and reached through matching getters and setters that store and return values unchanged. No
 * serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * editing members changes it.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class NotificationResponseBean extends BaseResponse implements Serializable{

    /**
     * Each message and count pair is set independently; nothing ties a count to its message or
     * keeps it non-negative.
     */
    private String commentMessage;
    private int commentMessageCnt;
    private String inviteMessage;
    private int inviteMessageCnt;
    private String privateMessage;
    private int privateMessageCnt;
    private String reflectMessage;
    private int reflectMessageCnt;
    private String sysMessage;
    private int sysMessageCnt;

    /**
     * Getters return stored values as they are, so an unset message reads null and an unset count
     * reads 0.
     */
    public String getCommentMessage() {
        return commentMessage;
    }

    public int getCommentMessageCnt() {
        return commentMessageCnt;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public int getInviteMessageCnt() {
        return inviteMessageCnt;
    }

    public String getPrivateMessage() {
        return privateMessage;
    }

    public int getPrivateMessageCnt() {
        return privateMessageCnt;
    }

    public String getReflectMessage() {
        return reflectMessage;
    }

    public int getReflectMessageCnt() {
        return reflectMessageCnt;
    }

    public String getSysMessage() {
        return sysMessage;
    }

    public int getSysMessageCnt() {
        return sysMessageCnt;
    }

    /**
     * Setters assign without checks, so they accept null messages and any int count.
     */
    public void setCommentMessage(String commentMessage) {
        this.commentMessage = commentMessage;
    }

    public void setCommentMessageCnt(int commentMessageCnt) {
        this.commentMessageCnt = commentMessageCnt;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public void setInviteMessageCnt(int inviteMessageCnt) {
        this.inviteMessageCnt = inviteMessageCnt;
    }

    public void setPrivateMessage(String privateMessage) {
        this.privateMessage = privateMessage;
    }

    public void setPrivateMessageCnt(int privateMessageCnt) {
        this.privateMessageCnt = privateMessageCnt;
    }

    public void setReflectMessage(String reflectMessage) {
        this.reflectMessage = reflectMessage;
    }

    public void setReflectMessageCnt(int reflectMessageCnt) {
        this.reflectMessageCnt = reflectMessageCnt;
    }

    public void setSysMessage(String sysMessage) {
        this.sysMessage = sysMessage;
    }

    public void setSysMessageCnt(int sysMessageCnt) {
        this.sysMessageCnt = sysMessageCnt;
    }
}
