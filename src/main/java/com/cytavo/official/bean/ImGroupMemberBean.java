/*
 * Plain data holder for one member entry, read and written through getters and setters. It holds
 * avatar, name, school-or-company text and major-or-position text, plus the numeric sid and uid.
 */
package com.cytavo.official.bean;

public class ImGroupMemberBean {
    /**
     * The String fields stay null until their setters run. The int fields read as 0 when never
     * set, so a 0 sid or uid cannot be told apart from an unset one.
     */
    private String  avatar;
    private int sid;
    private int uid;

    private String  majorOrPositionName;
    private String  name;
    private String  schoolOrCorpName;


    public String getAvatar() {
        return avatar;
    }

    public String getMajorOrPositionName() {
        return majorOrPositionName;
    }

    public String getName() {
        return name;
    }

    public String getSchoolOrCorpName() {
        return schoolOrCorpName;
    }

    public int getSid() {
        return sid;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMajorOrPositionName(String majorOrPositionName) {
        this.majorOrPositionName = majorOrPositionName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchoolOrCorpName(String schoolOrCorpName) {
        this.schoolOrCorpName = schoolOrCorpName;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


}
