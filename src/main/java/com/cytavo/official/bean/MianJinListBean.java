/*
 * One list entry that extends BaseResponse and is Serializable, holding author, company, city,
 * position, title, contents, timestamps and counters. Each field has a plain getter and setter
 * that do no checking or conversion. The identifiers use mixed types: authorId, cityId and
 * companyId are Strings, corpId is a long, and id and interviewExpId are ints, so values cannot be
 * compared across them without conversion. No serialVersionUID is declared, so Java serialization
 * derives one from the class structure, and adding or removing members changes it.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class MianJinListBean extends BaseResponse implements Serializable
{
    /**
     * Every field has default (package-private) access, so classes in this package can read and
     * write them without the accessors. None is initialised, so Strings start as null and numbers
     * and booleans start at zero or false.
     */
    String         authorAvatar;
    
    String         authorId;
    
    String         authorName;
    
    String         cityId;
    
    String         cityName;
    
    String         companyId;
    
    String         companyName;
    
    String         contents;
    
    /**
     * corpId is a long while companyId is a String; they are set separately, and nothing here
     * links one to the other.
     */
    long           corpId;
    
    long           createTime;
    
    /**
     * createTimeInMain is stored apart from createTime, and neither setter changes the other.
     */
    long           createTimeInMain;
    
    int            id;
    
    int            infoType;
    
    int            interviewCount;
    
    int            interviewExpId;
    
    int            interviewResult;
    
    /**
     * isAnonymous is an int rather than a boolean, so its getter is getIsAnonymous and any flag
     * test on the value belongs to the caller.
     */
    int            isAnonymous;
    
    int            appreciationCount;
    
    String         logoUrl;
    
    String         positionName;
    
    /**
     * praise is a boolean, so its getter uses the JavaBeans is-prefix form, isPraise.
     */
    boolean        praise;
    
    String         title;
    
    long           updateTime;
    
    int            commentCount;
    
    /**
     * Getters return the stored values directly, so an unset String comes back as null and an
     * unset number as 0.
     */
    public String getAuthorAvatar()
    {
        return authorAvatar;
    }
    
    public String getAuthorId()
    {
        return authorId;
    }
    
    public String getAuthorName()
    {
        return authorName;
    }
    
    public String getCityId()
    {
        return cityId;
    }
    
    public String getCityName()
    {
        return cityName;
    }
    
    public String getCompanyId()
    {
        return companyId;
    }
    
    public String getCompanyName()
    {
        return companyName;
    }
    
    public String getContents()
    {
        return contents;
    }
    
    public long getCorpId()
    {
        return corpId;
    }
    
    public long getCreateTime()
    {
        return createTime;
    }
    
    public long getCreateTimeInMain()
    {
        return createTimeInMain;
    }
    
    public int getId()
    {
        return id;
    }
    
    public int getInfoType()
    {
        return infoType;
    }
    
    public int getInterviewCount()
    {
        return interviewCount;
    }
    
    public int getInterviewExpId()
    {
        return interviewExpId;
    }
    
    public int getInterviewResult()
    {
        return interviewResult;
    }
    
    public int getIsAnonymous()
    {
        return isAnonymous;
    }
    
    public String getLogoUrl()
    {
        return logoUrl;
    }
    
    public String getPositionName()
    {
        return positionName;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public long getUpdateTime()
    {
        return updateTime;
    }
    
    /**
     * Setters assign without validation, so null Strings and negative counts are stored exactly as
     * given.
     */
    public void setAuthorAvatar(String authorAvatar)
    {
        this.authorAvatar = authorAvatar;
    }
    
    public void setAuthorId(String authorId)
    {
        this.authorId = authorId;
    }
    
    public void setAuthorName(String authorName)
    {
        this.authorName = authorName;
    }
    
    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }
    
    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }
    
    public void setCompanyId(String companyId)
    {
        this.companyId = companyId;
    }
    
    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }
    
    public void setContents(String contents)
    {
        this.contents = contents;
    }
    
    public void setCorpId(long corpId)
    {
        this.corpId = corpId;
    }
    
    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }
    
    public void setCreateTimeInMain(long createTimeInMain)
    {
        this.createTimeInMain = createTimeInMain;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public void setInfoType(int infoType)
    {
        this.infoType = infoType;
    }
    
    public void setInterviewCount(int interviewCount)
    {
        this.interviewCount = interviewCount;
    }
    
    public void setInterviewExpId(int interviewExpId)
    {
        this.interviewExpId = interviewExpId;
    }
    
    public void setInterviewResult(int interviewResult)
    {
        this.interviewResult = interviewResult;
    }
    
    public void setIsAnonymous(int isAnonymous)
    {
        this.isAnonymous = isAnonymous;
    }
    
    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }
    
    public void setPositionName(String positionName)
    {
        this.positionName = positionName;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }
    
    /**
     * The appreciationCount, praise and commentCount accessors come after the others but behave
     * the same way, with a direct read or a direct assignment.
     */
    public int getAppreciationCount()
    {
        return appreciationCount;
    }
    
    public void setAppreciationCount(int appreciationCount)
    {
        this.appreciationCount = appreciationCount;
    }
    
    public boolean isPraise()
    {
        return praise;
    }
    
    public void setPraise(boolean praise)
    {
        this.praise = praise;
    }
    
    public int getCommentCount()
    {
        return commentCount;
    }
    
    public void setCommentCount(int commentCount)
    {
        this.commentCount = commentCount;
    }
    
}
