/*
 * Education record with public fields. startDate and endDate are boxed Long values, so they may be
 * null where a primitive would read 0.
 */
package com.cytavo.official.bean;

public class Education {
    /**
     * 学历经历id
     */
    public int eid;
    /**
     * 学习学位
     */
    public String degreeName;
    /**
     * 专业名称
     */
    public String majorName;
    /**
     * 学校名称
     */
    public String schoolName;
    /**
     * 学习开始时间（类型：long）
     */
    public Long startDate;
    /**
     * 学习结束时间（类型：long）
     */
    public Long endDate;

    @Override
    public String toString() {
        // String concatenation prints null for any unset String or Long field instead of throwing.
        return "Education{" +
                "eid=" + eid +
                ", degreeName='" + degreeName + '\'' +
                ", majorName='" + majorName + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                '}';
    }
}
