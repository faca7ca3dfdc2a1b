/*
 * Holds the detail record that InventBean exposes through its content field, as a flat set of
 * package-private fields with one plain getter and setter each (apply and fav use is-prefixed
 * getters). Nothing here validates, converts or links fields: each setter stores its argument as
 * given and each getter returns the stored value, so keeping related fields consistent is up to
 * whoever fills the object. It extends BaseResponse and implements Serializable without a
 * serialVersionUID, so the JVM derives one from the class shape, and adding, removing or retyping
 * a field stops copies serialized before the change from being read.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class InventPosBean extends BaseResponse implements Serializable {

    /**
     * apply and fav stay false until set, because Java initialises boolean fields that way.
     */
    boolean apply;

    /**
     * beginTime, startTime and endTime are independent longs; no setter checks their order, so an
     * end earlier than a begin is stored unchanged.
     */
    long beginTime;

    /**
     * city is an int while cityId is a String, and their setters are independent, so setting one
     * never updates the other; cityName is likewise stored on its own.
     */
    int city;

    String cityId;

    String cityName;

    int companyCommentCnt;

    /**
     * companyId is a String while corpId is a long, and companyName and corpName are separate
     * fields too; each pair must be set on its own.
     */
    String companyId;

    String companyName;

    String content;

    int corpDiscussCount;

    long corpId;

    String corpName;

    /**
     * createDate and createTimeInMain are longs but createTime is an int, so createTime cannot
     * hold a value above 2147483647; a 13-digit epoch-millisecond count would not fit there, while
     * the longs can hold it.
     */
    long createDate;

    int createTime;

    long createTimeInMain;

    String department;

    long endTime;

    boolean fav;

    /**
     * headCnt and the other count fields are plain ints with no lower bound, so a negative value
     * passed to a setter is kept.
     */
    int headCnt;

    /**
     * hrUid and id are ints, so they cover values up to 2147483647.
     */
    int hrUid;

    int id;

    int infoType;

    int interviewExpCount;

    /**
     * isOver is an int rather than a boolean, so its accessors are getIsOver and setIsOver and any
     * integer is accepted.
     */
    int isOver;

    String jobIntro;

    /**
     * logoUrl is stored as a plain String; no URL parsing or format check happens when it is set.
     */
    String logoUrl;

    /**
     * majorId is a String while schoolId and projectId are ints; the id fields do not share one
     * type, so callers must match each setter's parameter type.
     */
    String majorId;

    String majorName;

    String place;

    int projectFieldId;

    String projectFieldName;

    int projectId;

    String projectName;

    /**
     * recruitType is a String while type and infoType are ints; the three are independent.
     */
    String recruitType;

    int replyCnt;

    int sameSchoolCnt;

    /**
     * scheduleBegin and scheduleEnd are a second pair of long time bounds, kept apart from
     * beginTime and endTime with no link between the pairs.
     */
    long scheduleBegin;

    long scheduleEnd;

    int schoolId;

    String schoolName;

    long startTime;

    int strategyCount;

    String title;

    int totalApplyCount;

    int type;

    /**
     * updateDate and updateTime are both longs set by separate setters; nothing here derives one
     * from the other.
     */
    long updateDate;

    long updateTime;

    public long getBeginTime() {
        return beginTime;
    }

    public int getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCompanyCommentCnt() {
        return companyCommentCnt;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * content here is a String, unlike the content field of InventBean, which holds an instance of
     * this class.
     */
    public String getContent() {
        return content;
    }

    public int getCorpDiscussCount() {
        return corpDiscussCount;
    }

    public long getCorpId() {
        return corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getCreateTime() {
        return createTime;
    }

    public long getCreateTimeInMain() {
        return createTimeInMain;
    }

    public String getDepartment() {
        return department;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHeadCnt() {
        return headCnt;
    }

    public int getHrUid() {
        return hrUid;
    }

    public int getId() {
        return id;
    }

    public int getInfoType() {
        return infoType;
    }

    public int getInterviewExpCount() {
        return interviewExpCount;
    }

    public int getIsOver() {
        return isOver;
    }

    public String getJobIntro() {
        return jobIntro;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMajorId() {
        return majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getPlace() {
        return place;
    }

    public int getProjectFieldId() {
        return projectFieldId;
    }

    public String getProjectFieldName() {
        return projectFieldName;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRecruitType() {
        return recruitType;
    }

    public int getReplyCnt() {
        return replyCnt;
    }

    public int getSameSchoolCnt() {
        return sameSchoolCnt;
    }

    public long getScheduleBegin() {
        return scheduleBegin;
    }

    public long getScheduleEnd() {
        return scheduleEnd;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStrategyCount() {
        return strategyCount;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalApplyCount() {
        return totalApplyCount;
    }

    public int getType() {
        return type;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isApply() {
        return apply;
    }

    public boolean isFav() {
        return fav;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCompanyCommentCnt(int companyCommentCnt) {
        this.companyCommentCnt = companyCommentCnt;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorpDiscussCount(int corpDiscussCount) {
        this.corpDiscussCount = corpDiscussCount;
    }

    public void setCorpId(long corpId) {
        this.corpId = corpId;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeInMain(long createTimeInMain) {
        this.createTimeInMain = createTimeInMain;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setHeadCnt(int headCnt) {
        this.headCnt = headCnt;
    }

    public void setHrUid(int hrUid) {
        this.hrUid = hrUid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setInterviewExpCount(int interviewExpCount) {
        this.interviewExpCount = interviewExpCount;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public void setJobIntro(String jobIntro) {
        this.jobIntro = jobIntro;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setProjectFieldId(int projectFieldId) {
        this.projectFieldId = projectFieldId;
    }

    public void setProjectFieldName(String projectFieldName) {
        this.projectFieldName = projectFieldName;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRecruitType(String recruitType) {
        this.recruitType = recruitType;
    }

    public void setReplyCnt(int replyCnt) {
        this.replyCnt = replyCnt;
    }

    public void setSameSchoolCnt(int sameSchoolCnt) {
        this.sameSchoolCnt = sameSchoolCnt;
    }

    public void setScheduleBegin(long scheduleBegin) {
        this.scheduleBegin = scheduleBegin;
    }

    public void setScheduleEnd(long scheduleEnd) {
        this.scheduleEnd = scheduleEnd;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStrategyCount(int strategyCount) {
        this.strategyCount = strategyCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalApplyCount(int totalApplyCount) {
        this.totalApplyCount = totalApplyCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
