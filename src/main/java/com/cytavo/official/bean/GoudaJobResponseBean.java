/*
 * Holds one job's full details, both as a response object and as a row of the GoudaJobResponseBean
 * table through ORMLite annotations, and it can also travel through Java serialization. State is
 * private and reached through plain getters and setters that copy values in and out without
 * checks, so whatever a setter, ORMLite's field loading or deserialization puts in is read back
 * unchanged. The company card is a foreign reference refreshed along with the row, and the
 * database generates the row key on insert. cardType is the exception: it is public and has no
 * column annotation, so ORMLite neither stores nor restores it.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite maps this class to the named table, and the name is fixed, so renaming the class does
 * not move stored rows.
 */
@DatabaseTable(tableName = "GoudaJobResponseBean")
public class GoudaJobResponseBean extends BaseResponse implements Serializable {

	/**
	 * Fixed serial version, so changing it makes previously serialized objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -1596891709020807998L;
	/**
	 * 是否接受校招
	 */
	@DatabaseField
	private boolean acceptFreshGraduate;

	/**
	 * Apply status as a raw int code, and nothing here limits its range.
	 */
	@DatabaseField
	private int applyStatus;

	// 投递地址
	@DatabaseField
	private String applyUrl;

	// 城市名称
	@DatabaseField
	private String cityName;

	// 公司名称
	@DatabaseField
	private String companyName;

	/**
	 * Foreign reference: the row stores only the id column of the CorpCardModel, and
	 * foreignAutoRefresh makes ORMLite load the full card whenever this row is read, costing one
	 * extra query per row. Saving this row does not save the card itself.
	 */
	@DatabaseField(foreign=true,foreignAutoRefresh = true)	
	private CorpCardModel corpCard;

	/**
	 * Company id kept separately from corpCard, and no code here keeps the two in step.
	 */
	@DatabaseField
	private int corpId;

	/**
	 * Spelled crawJobUrl, matching its getter and setter, and the column name follows the field
	 * name.
	 */
	@DatabaseField
	private String crawJobUrl;

	// 学历
	@DatabaseField
	private String educationDegreeName;

	@DatabaseField
	private String feature;

	/*
	 * 投递需要使用
	 */
	public int cardType;

	// 招聘人数
	@DatabaseField
	private int headCount;

	@DatabaseField
	private String hrAvatar;

	// hr姓名
	@DatabaseField
	private String hrName;

	// hr职位
	@DatabaseField
	private String hrPosition;

	@DatabaseField
	private int hrPostingCount;

	@DatabaseField
	private int hrResumeHandle;

	@DatabaseField
	private int hrUid;

	@DatabaseField
	private int infoType;

	// 实习天数
	@DatabaseField
	private int internshipDays;

	@DatabaseField
	private String intro;

	/*
	 * 主页VIP使用
	 */
	@DatabaseField
	private boolean isApply;

	/**
	 * Flag for crawled jobs, whose setter is setCrawlJob without the Is prefix.
	 */
	@DatabaseField
	private boolean isCrawlJob;

	// 是否已经过期
	@DatabaseField
	private boolean isExpired;

	// 是否已收藏
	@DatabaseField
	private boolean isFav;

	@DatabaseField
	private boolean isOnlineApplyJob;

	// vip专用
	@DatabaseField
	private boolean isVip;

	/**
	 * 职位id
	 */
	@DatabaseField
	private String jid;

	@DatabaseField
	private String keywords;

	/**
	 * label is a boolean here, whereas other job beans carry an int label code.
	 */
	@DatabaseField
	private boolean label;

	// 公司logo
	@DatabaseField
	private String logoUrl;

	@DatabaseField
	private String name;

	/**
	 * Part-time information kept as a String, not a flag.
	 */
	@DatabaseField
	private String partTime;

	// 坐标
	@DatabaseField
	private String poi;

	/*
	 * 投递需要使用
	 */
	@DatabaseField
	private int realSalary;

	/**
	 * Salary bounds are stored as given, and nothing checks that salaryMin is at most salaryMax.
	 */
	@DatabaseField
	private int salaryMax;

	@DatabaseField
	private int salaryMin;

	// 薪资结算
	@DatabaseField
	private String salarySettlingName;

	// 薪资单位
	@DatabaseField
	private String salaryUnitName;

	/**
	 * Kept as a long and persisted unchanged, with no unit or conversion applied here.
	 */
	@DatabaseField
	private long updateTimeInMain;

	// 工作经验
	@DatabaseField
	private int workedYearMin;

	/**
	 * Row key generated by ORMLite on insert, where 0 means the object has not been stored yet. It
	 * has no accessor, so callers cannot read it.
	 */
	@DatabaseField(generatedId = true)
	private int generatidId = 0;

	/**
	 * Each getter returns its field directly, with no copy or default, so an unset String comes
	 * back as null and an unset int as 0.
	 */
	public int getApplyStatus() {
		return applyStatus;
	}

	public String getApplyUrl() {
		return applyUrl;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCompanyName() {
		return companyName;
	}

	/**
	 * Returns the card loaded through the foreign field. After a database read it is already
	 * populated because of foreignAutoRefresh, provided the referenced card exists.
	 */
	public CorpCardModel getCorpCard() {
		return corpCard;
	}

	public int getCorpId() {
		return corpId;
	}

	public String getCrawJobUrl() {
		return crawJobUrl;
	}

	public String getEducationDegreeName() {
		return educationDegreeName;
	}

	public String getFeature() {
		return feature;
	}

	public int getHeadCount() {
		return headCount;
	}

	public String getHrAvatar() {
		return hrAvatar;
	}

	public String getHrName() {
		return hrName;
	}

	public String getHrPosition() {
		return hrPosition;
	}

	public int getHrPostingCount() {
		return hrPostingCount;
	}

	public int getHrResumeHandle() {
		return hrResumeHandle;
	}

	public int getHrUid() {
		return hrUid;
	}

	public int getInfoType() {
		return infoType;
	}

	public int getInternshipDays() {
		return internshipDays;
	}

	public String getIntro() {
		return intro;
	}

	/**
	 * Boolean getter named getIsVip, unlike the isX style the other flags use below.
	 */
	public boolean getIsVip() {
		return isVip;
	}

	public String getJid() {
		return jid;
	}

	public String getKeywords() {
		return keywords;
	}

	public boolean getLabel() {
		return label;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getName() {
		return name;
	}

	public String getPartTime() {
		return partTime;
	}

	public String getPoi() {
		return poi;
	}

	public int getRealSalary() {
		return realSalary;
	}

	public int getSalaryMax() {
		return salaryMax;
	}

	public int getSalaryMin() {
		return salaryMin;
	}

	public String getSalarySettlingName() {
		return salarySettlingName;
	}

	public String getSalaryUnitName() {
		return salaryUnitName;
	}

	public long getUpdateTimeInMain() {
		return updateTimeInMain;
	}

	public int getWorkedYearMin() {
		return workedYearMin;
	}

	/**
	 * The flags read by these methods default to false when never set.
	 */
	public boolean isAcceptFreshGraduate() {
		return acceptFreshGraduate;
	}

	public boolean isApply() {
		return isApply;
	}

	public boolean isCrawlJob() {
		return isCrawlJob;
	}

	public boolean isExpired() {
		return isExpired;
	}

	public boolean isFav() {
		return isFav;
	}

	public boolean isOnlineApplyJob() {
		return isOnlineApplyJob;
	}

	/**
	 * @param acceptFreshGraduate
	 *            the acceptFreshGraduate to set
	 */
	public void setAcceptFreshGraduate(boolean acceptFreshGraduate) {
		// Setters assign directly without validation. Each matches one column, so a change is
		// persisted only when the object is saved again.
		this.acceptFreshGraduate = acceptFreshGraduate;
	}

	/**
	 * Writes isApply. This setter drops the Is prefix, as do setCrawlJob, setExpired, setFav and
	 * setOnlineApplyJob, while setIsVip keeps it.
	 */
	public void setApply(boolean isApply) {
		this.isApply = isApply;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Replacing the card does not change corpId, and on save ORMLite writes only the card's id
	 * into this row.
	 */
	public void setCorpCard(CorpCardModel corpCard) {
		this.corpCard = corpCard;
	}

	/**
	 * Updates only corpId, and corpCard keeps whatever card it held.
	 */
	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public void setCrawJobUrl(String crawJobUrl) {
		this.crawJobUrl = crawJobUrl;
	}

	/**
	 * @param isCrawlJob
	 *            the isCrawlJob to set
	 */
	public void setCrawlJob(boolean isCrawlJob) {
		this.isCrawlJob = isCrawlJob;
	}

	/**
	 * @param educationDegreeName
	 *            the educationDegreeName to set
	 */
	public void setEducationDegreeName(String educationDegreeName) {
		this.educationDegreeName = educationDegreeName;
	}

	/**
	 * @param isExpired
	 *            the isExpired to set
	 */
	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	/**
	 * @param isFav
	 *            the isFav to set
	 */
	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	/**
	 * @param headCount
	 *            the headCount to set
	 */
	public void setHeadCount(int headCount) {
		this.headCount = headCount;
	}

	public void setHrAvatar(String hrAvatar) {
		this.hrAvatar = hrAvatar;
	}

	public void setHrName(String hrName) {
		this.hrName = hrName;
	}

	/**
	 * @param hrPosition
	 *            the hrPosition to set
	 */
	public void setHrPosition(String hrPosition) {
		this.hrPosition = hrPosition;
	}

	public void setHrPostingCount(int hrPostingCount) {
		this.hrPostingCount = hrPostingCount;
	}

	public void setHrResumeHandle(int hrResumeHandle) {
		this.hrResumeHandle = hrResumeHandle;
	}

	public void setHrUid(int hrUid) {
		this.hrUid = hrUid;
	}

	/**
	 * @param infoType
	 *            the infoType to set
	 */
	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	/**
	 * @param internshipDays
	 *            the internshipDays to set
	 */
	public void setInternshipDays(int internshipDays) {
		this.internshipDays = internshipDays;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	/**
	 * @param keywords
	 *            the keywords to set
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(boolean label) {
		this.label = label;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param isOnlineApplyJob
	 *            the isOnlineApplyJob to set
	 */
	public void setOnlineApplyJob(boolean isOnlineApplyJob) {
		this.isOnlineApplyJob = isOnlineApplyJob;
	}

	/**
	 * @param partTime
	 *            the partTime to set
	 */
	public void setPartTime(String partTime) {
		this.partTime = partTime;
	}

	/**
	 * @param poi
	 *            the poi to set
	 */
	public void setPoi(String poi) {
		this.poi = poi;
	}

	/**
	 * realSalary is a plain int, separate from the min and max bounds.
	 */
	public void setRealSalary(int realSalary) {
		this.realSalary = realSalary;
	}

	public void setSalaryMax(int salaryMax) {
		this.salaryMax = salaryMax;
	}

	public void setSalaryMin(int salaryMin) {
		this.salaryMin = salaryMin;
	}

	public void setSalarySettlingName(String salarySettlingName) {
		this.salarySettlingName = salarySettlingName;
	}

	public void setSalaryUnitName(String salaryUnitName) {
		this.salaryUnitName = salaryUnitName;
	}

	/**
	 * @param updateTimeInMain
	 *            the updateTimeInMain to set
	 */
	public void setUpdateTimeInMain(long updateTimeInMain) {
		// Stored unchanged, and the caller decides the time unit.
		this.updateTimeInMain = updateTimeInMain;
	}

	/**
	 * @param workedYearMin
	 *            the workedYearMin to set
	 */
	public void setWorkedYearMin(int workedYearMin) {
		this.workedYearMin = workedYearMin;
	}

}
