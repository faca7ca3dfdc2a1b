/*
 * Holds one user's account and profile data, both as a network reply through BaseResponse and as a
 * row cached with ORMLite. Only fields marked @DatabaseField become ORMLite columns. Those columns
 * take the field names, with cacheId as the primary key. The TABLE_COLUMN_* constants are a
 * separate naming scheme: getUserValues copies a subset of fields into ContentValues under those
 * keys. Several look-alike fields are independent, namely userId and uid, city and liveCity,
 * avatar and avatarUrl, sex and gender, and mobile and phoneNumber. Writing one of a pair never
 * updates the other.
 */
package com.cytavo.official.bean;

import android.content.ContentValues;

import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * ORMLite maps this class to a table named User; the TABLE_NAME constant below is separate and is
 * not read by this annotation.
 */
@DatabaseTable(tableName = "User")
public class User extends BaseResponse implements Serializable {
    /**
     * Not a database column, and distinct from cacheId, which is the ORMLite key.
     */
    private int id;
    /**
     * ORMLite primary key. It is not generated, so the caller must set it; left unset it is 0, and
     * any two users with the same value share one key.
     */
    @DatabaseField(id = true)
    private int cacheId;
    public static final String TABLE_NAME = "user";

    /**
     * Keys for ContentValues; of the names in this block, getUserValues writes only
     * TABLE_COLUMN_USER_ID.
     */
    public static final String TABLE_COLUMN_ACCESS_TOKEN = "access_token";
    public static final String TABLE_COLUMN_BIND_PLATFORMS = "bind_platforms";
    public static final String TABLE_COLUMN_BIND_SIGNATURE = "signature";
    public static final String TABLE_COLUMN_DEFAULT_EMAIL = "default_email";
    /**
     * The emailsValidate and mobileValidate fields are not ORMLite columns, and getUserValues does
     * not copy them.
     */
    public static final String TABLE_COLUMN_EMAILISVALIDATE = "emailsValidate";
    public static final String TABLE_COLUMN_EMAIL_IS_VALIDATE = "email_is_validate";
    public static final String TABLE_COLUMN_EXPIRES_IN = "expires_in";
    public static final String TABLE_COLUMN_GENDER = "gender";
    public static final String TABLE_COLUMN_MOBILEVALIDATE = "mobileValidate";
    public static final String TABLE_COLUMN_PLATFORM = "platform";
    public static final String TABLE_COLUMN_PROFILE = "profile";
    public static final String TABLE_COLUMN_TOKEN_SECRET = "token_secret";
    public static final String TABLE_COLUMN_TOKEN_TYPE = "token_type";
    public static final String TABLE_COLUMN_USER_ID = "user_id";
    public static final String TABLE_COLUMN_VERIFIER = "verifier";

    /**
     * uid
     */
    @DatabaseField
    private String userId;
    /**
     * getUserValues writes userId under this key and again under TABLE_COLUMN_USER_ID.
     */
    public static final String TABLE_COLUMN_UID = "uid";

    /**
     * 表示用户的会话标志
     */
    @DatabaseField
    private String t;
    public static final String TABLE_COLUMN_COOKIE = "t";

    /*
     * 密码字段
     */
    public static final String TABLE_COLUMN_PASSWORD = "password";
    /**
     * Not an ORMLite column, and getUserValues does not copy it.
     */
    private String password;


    /*
     * 用户身份字段
     */
    /**
     * 当前身份 -1-无身份 1-学生 2-在职 3-创业者
     */
    @DatabaseField
    private int identity;
    /**
     * Spelled indentity as given; any table read with these keys must use the same spelling.
     */
    public static final String TABLE_COLUMN_INDENTITY = "indentity";

    /*
     * 用户邮箱
     */
    @DatabaseField
    private String email;
    public static final String TABLE_COLUMN_EMAIL = "email";
    /**
     * 用户是否验证邮箱
     */
    private boolean emailsValidate;
    /**
     * 用户是否验证手机
     */
    private boolean mobileValidate;

    /**
     * userName is written under the key name, and getName returns the same field.
     */
    @DatabaseField
    private String userName;
    public static final String TABLE_COLUMN_NAME = "name";

    @DatabaseField
    private String avatar;
    /**
     * The avatar field goes under this key; avatarUrl is a separate field and is not copied.
     */
    public static final String TABLE_COLUMN_AVATAR30 = "avatar_30";

    /*
     * 用户手机号
     */
    @DatabaseField
    private String mobile;
    public static final String TABLE_COLUMN_MOBILE = "mobile";

    @DatabaseField
    private String schoolName;
    public static final String TABLE_COLUMN_SCHOOL_NAME = "school_name";

    /*
     * 用户专业
     */
    @DatabaseField
    private int major;
    public static final String TABLE_COLUMN_MAJOR = "major";

    /*
     * 用户专业名称
     */
    @DatabaseField
    private String majorName;
    public static final String TABLE_COLUMN_MAJOR_NAME = "major_name";

    @DatabaseField
    private String shenFen;
    public static final String TABLE_COLUMN_SHENFEN = "shenfen";

    /*
     * 入校年份
     */
    @DatabaseField
    private long startDate;
    /**
     * startDate is a long and is put as a Long; endDate has neither a key nor a column.
     */
    public static final String TABLE_COLUMN_START_DATE = "start_date";

    /*
     * 学历
     */
    @DatabaseField
    private int degree;
    public static final String TABLE_COLUMN_DEGREE = "degree";

    /*
     * 用户类型
     */
    @DatabaseField
    private int userType;// 0-offcailuser 1-allnewuser
    public static final String TABLE_COLUMN_USERTYPE = "userType";

    /*
     * 用户性别
     */
    @DatabaseField
    private int sex;
    /**
     * Used for sex; the separate gender field has no key here.
     */
    public static final String TABLE_COLUMN_SEX = "sex";

    /*
     * 当前的工作的所在的城市
     */
    @DatabaseField
    private String city;
    /**
     * getUserValues puts the city field under this key; liveCity is not copied anywhere.
     */
    public static final String TABLE_COLUMN_LIVE_CITY = "live_city";

    /*
     * 公司名称
     */
    @DatabaseField
    private String corpName;
    public static final String TABLE_COLUMN_CORP_NAME = "corp_name";

    /*
     * 职位名称
     */
    @DatabaseField
    private String position;
    public static final String TABLE_COLUMN_POSITION_NAME = "position";

    /*
     * 职位所属行业
     */
    @DatabaseField
    private int positionIndustry;
    public static final String TABLE_COLUMN_POSITION_INDUSTRY = "positionIndustry";

    /*
     * 职位行业的名称
     */
    @DatabaseField
    private String positionIndustryName;
    public static final String TABLE_COLUMN_POSITION_INDUSTRY_NAME = "positionIndustryName";

    private int showOnline;// 是否在线(1 在线 0 不在线)

    private int followCorpCount;// 关注的企业数量

    /**
     * eid and eidObject are separate fields; setting one does not change the other.
     */
    private int eid;
    private String authenticode;

    private String liveCity;

    /**
     * Independent of userId: getUid and setUid touch only this field, and getUserValues reads
     * userId instead.
     */
    private String uid; // userId

    private int computType;
    private EidObjectBean eidObject;

    /**
     * The list reference is stored and returned as given, not copied.
     */
    private List<BindPlatformBean> bindPlatformList;

    /**
     * Unlike startDate, not an ORMLite column and not copied by getUserValues.
     */
    private long endDate;

    private String dialogTitle;

    private int isHr;// 是否是Hr（1是0不是）

    private String dialogMsg;

    private boolean resumeOk;

    private int isDjUser; // (1是0不是)

    /**
     * Separate from mobile; only mobile is persisted and copied.
     */
    private String phoneNumber;

    /**
     * Separate from avatar, which is the field getAvatar returns and getUserValues copies.
     */
    private String avatarUrl;

    /**
     * Separate from sex, the field that is persisted and copied under the sex key.
     */
    private int gender;

    private boolean cytavoUser;

    /**
     * Copies 20 profile fields into a new ContentValues under 21 TABLE_COLUMN_* keys, boxing ints
     * and longs and storing null strings as null values. userId is written twice, under uid and
     * user_id. For example, a user with userId "42" and sex 1 yields uid="42", user_id="42" and
     * sex=1. A null user throws NullPointerException at the first getter call. Fields without a
     * key here, such as password, liveCity or gender, are left out.
     */
    public static ContentValues getUserValues(User user)
    {
        ContentValues cv = new ContentValues();
        cv.put(User.TABLE_COLUMN_UID, user.getUserId());
        cv.put(User.TABLE_COLUMN_COOKIE, user.getT());
        cv.put(User.TABLE_COLUMN_INDENTITY, user.getIdentity());
        cv.put(User.TABLE_COLUMN_EMAIL, user.getEmail());
        cv.put(User.TABLE_COLUMN_NAME, user.getUserName());
        cv.put(User.TABLE_COLUMN_AVATAR30, user.getAvatar());
        cv.put(User.TABLE_COLUMN_MOBILE, user.getMobile());
        cv.put(User.TABLE_COLUMN_SCHOOL_NAME, user.getSchoolName());
        cv.put(User.TABLE_COLUMN_MAJOR, user.getMajor());
        cv.put(User.TABLE_COLUMN_MAJOR_NAME, user.getMajorName());
        cv.put(User.TABLE_COLUMN_SHENFEN, user.getShenFen());
        cv.put(User.TABLE_COLUMN_START_DATE, user.getStartDate());
        cv.put(User.TABLE_COLUMN_DEGREE, user.getDegree());
        cv.put(User.TABLE_COLUMN_USER_ID, user.getUserId());
        cv.put(User.TABLE_COLUMN_USERTYPE, user.getUserType());
        cv.put(User.TABLE_COLUMN_SEX, user.getSex());
        cv.put(User.TABLE_COLUMN_LIVE_CITY, user.getCity());
        cv.put(User.TABLE_COLUMN_CORP_NAME, user.getCorpName());
        cv.put(User.TABLE_COLUMN_POSITION_NAME, user.getPosition());
        cv.put(User.TABLE_COLUMN_POSITION_INDUSTRY, user.getPositionIndustry());
        cv.put(User.TABLE_COLUMN_POSITION_INDUSTRY_NAME, user.getPositionIndustryName());

        return cv;
    }

    public String getAuthenticode()
    {
        return authenticode;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public List<BindPlatformBean> getBindPlatformList()
    {
        return bindPlatformList;
    }

    /**
     * Returns the ORMLite key given to setCacheId, or 0 if it was never set.
     */
    public int getCacheId()
    {
        return cacheId;
    }

    public String getCity()
    {
        return city;
    }

    public int getComputType()
    {
        return computType;
    }

    public String getCorpName()
    {
        return corpName;
    }

    public int getDegree()
    {
        return degree;
    }

    public String getDialogMsg()
    {
        return dialogMsg;
    }

    public String getDialogTitle()
    {
        return dialogTitle;
    }

    public int getEid()
    {
        return eid;
    }

    public EidObjectBean getEidObject()
    {
        return eidObject;
    }

    public String getEmail()
    {
        return email;
    }

    public long getEndDate()
    {
        return endDate;
    }

    public int getFollowCorpCount()
    {
        return followCorpCount;
    }

    public int getId()
    {
        return id;
    }

    public int getIdentity()
    {
        return identity;
    }

    public int getIsDjUser()
    {
        return isDjUser;
    }

    public int getIsHr()
    {
        return isHr;
    }

    public String getLiveCity()
    {
        return liveCity;
    }

    public int getMajor()
    {
        return major;
    }

    public String getMajorName()
    {
        return majorName;
    }

    public String getMobile()
    {
        return mobile;
    }

    public String getPassword()
    {
        return password;
    }

    public String getPosition()
    {
        return position;
    }

    public int getPositionIndustry()
    {
        return positionIndustry;
    }

    public String getPositionIndustryName()
    {
        return positionIndustryName;
    }

    public String getSchoolName()
    {
        return schoolName;
    }

    public int getSex()
    {
        return sex;
    }

    public String getShenFen()
    {
        return shenFen;
    }

    public int getShowOnline()
    {
        return showOnline;
    }

    public long getStartDate()
    {
        return startDate;
    }

    /**
     * Session token t; persisted by ORMLite and copied by getUserValues under the key t.
     */
    public String getT()
    {
        return t;
    }

    public String getUid()
    {
        return uid;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public int getUserType()
    {
        return userType;
    }

    /**
     * Reads a field that is neither an ORMLite column nor copied by getUserValues.
     */
    public boolean isEmailsValidate()
    {
        return emailsValidate;
    }

    public boolean isMobileValidate()
    {
        return mobileValidate;
    }

    public boolean isResumeOk()
    {
        return resumeOk;
    }

    public void setAuthenticode(String authenticode)
    {
        this.authenticode = authenticode;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setBindPlatformList(List<BindPlatformBean> bindPlatformList)
    {
        this.bindPlatformList = bindPlatformList;
    }

    public void setCacheId(int cacheId)
    {
        this.cacheId = cacheId;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setComputType(int computType)
    {
        this.computType = computType;
    }

    public void setCorpName(String corpName)
    {
        this.corpName = corpName;
    }

    public void setDegree(int degree)
    {
        this.degree = degree;
    }

    public void setDialogMsg(String dialogMsg)
    {
        this.dialogMsg = dialogMsg;
    }

    public void setDialogTitle(String dialogTitle)
    {
        this.dialogTitle = dialogTitle;
    }

    public void setEid(int eid)
    {
        this.eid = eid;
    }

    public void setEidObject(EidObjectBean eidObject)
    {
        this.eidObject = eidObject;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setEmailsValidate(boolean emailsValidate)
    {
        this.emailsValidate = emailsValidate;
    }

    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }

    public void setFollowCorpCount(int followCorpCount)
    {
        this.followCorpCount = followCorpCount;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setIdentity(int identity)
    {
        this.identity = identity;
    }

    public void setIsDjUser(int isDjUser)
    {
        this.isDjUser = isDjUser;
    }

    public void setIsHr(int isHr)
    {
        this.isHr = isHr;
    }

    public void setLiveCity(String liveCity)
    {
        this.liveCity = liveCity;
    }

    public void setMajor(int major)
    {
        this.major = major;
    }

    public void setMajorName(String majorName)
    {
        this.majorName = majorName;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public void setMobileValidate(boolean mobileValidate)
    {
        this.mobileValidate = mobileValidate;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public void setPositionIndustry(int positionIndustry)
    {
        this.positionIndustry = positionIndustry;
    }

    public void setPositionIndustryName(String positionIndustryName)
    {
        this.positionIndustryName = positionIndustryName;
    }

    public void setResumeOk(boolean resumeOk)
    {
        this.resumeOk = resumeOk;
    }

    public void setSchoolName(String schoolName)
    {
        this.schoolName = schoolName;
    }

    public void setSex(int sex)
    {
        this.sex = sex;
    }

    public void setShenFen(String shenFen)
    {
        this.shenFen = shenFen;
    }

    public void setShowOnline(int showOnline)
    {
        this.showOnline = showOnline;
    }

    public void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    public void setT(String t)
    {
        this.t = t;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserType(int userType)
    {
        this.userType = userType;
    }

    /**
     * Alias for getUserName; both return userName.
     */
    public String getName()
    {
        return userName;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Does not change avatar, so getAvatar and getUserValues still see the old value.
     */
    public void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Does not change sex.
     */
    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public void setCytavoUser(boolean cytavoUser)
    {
        this.cytavoUser = cytavoUser;
    }
}
