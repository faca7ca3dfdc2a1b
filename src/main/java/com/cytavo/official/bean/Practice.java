/*
 * Plain holder for one practice entry, with a readable toString.
 */
package com.cytavo.official.bean;

public class Practice {
    public int pid;
    public String cid;
    public String corpName;
    public String position;
    public String corpLogo;

    /**
     * Boxed Longs, so either date can be null.
     */
    public Long startDate;
    public Long endDate;
    public int jobKind;

    /**
     * Builds for example Practice{pid=3, cid='c1', ...}, quoting the string fields and printing
     * unset dates as null.
     */
    @Override
    public String toString() {
        return "Practice{" +
                "pid=" + pid +
                ", cid='" + cid + '\'' +
                ", corpName='" + corpName + '\'' +
                ", position='" + position + '\'' +
                ", corpLogo='" + corpLogo + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", jobKind=" + jobKind +
                '}';
    }
}
