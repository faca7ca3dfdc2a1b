/*
 * Stores one resume entry (education, work or project) as a row of the ORMLite table ProfileBean,
 * together with flags used to lay out and sync a list of such entries. ORMLite reads and sets the
 * annotated fields by reflection, so adding, renaming or removing a field changes the table's
 * columns. Many fields have only a setter or only a getter. id, schoolLevel, degreeName, jobKind
 * and teamScaleStr can only be read.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 简历中的一段经历（教育、工作、项目）
 */
@DatabaseTable(tableName = "ProfileBean")
public class ProfileBean implements Serializable {

	/**
	 * Local key that ORMLite generates on insert. It is distinct from id, which arrives with the
	 * data and has no setter.
	 */
	@DatabaseField(generatedId = true)
	private int cacheId;

	@DatabaseField
	private int id;

	@DatabaseField
	private int type;

	/** 1 教育 2 工作 */
	@DatabaseField
	private int tagIndex;

	/**
	 * isFrist and isLast are int flags, not booleans. Only isFrist can be read back; isLast has
	 * only a setter.
	 */
	@DatabaseField
	private int isFrist;

	@DatabaseField
	private int isLast;

	/**
	 * This is a stored flag, not a computed one. isEmpty() returns whatever value was last set and
	 * does not look at the other fields.
	 */
	@DatabaseField
	private boolean empty;

	/**
	 * sync, syncResumePosition and operationType are persisted columns like the rest, so their
	 * values survive a cache reload. No range checks are made on them.
	 */
	@DatabaseField
	private boolean sync;

	@DatabaseField
	private int syncResumePosition;

	@DatabaseField
	private int operationType;

	@DatabaseField
	private int profileOrResumeType;

	/**
	 * educationId, workId and projectId are write-only here. Nothing enforces which one applies to
	 * an entry, so all three can be set at once.
	 */
	@DatabaseField
	private int educationId;

	@DatabaseField
	private int workId;

	@DatabaseField
	private int projectId;

	@DatabaseField
	private String name;

	@DatabaseField
	private String schoolName;

	@DatabaseField
	private String schoolLevel;

	@DatabaseField
	private String college;

	@DatabaseField
	private String department;

	/**
	 * major holds a numeric value and majorName holds text. The setters do not keep the two in
	 * step.
	 */
	@DatabaseField
	private int major;

	@DatabaseField
	private String majorName;

	@DatabaseField
	private String majorDesrc;

	/**
	 * setMajorDescr writes only this column. The similarly spelled majorDesrc above is a separate
	 * column that has a getter and no setter.
	 */
	@DatabaseField
	private String majorDescr;

	@DatabaseField
	private int degree;

	@DatabaseField
	private String degreeName;

	@DatabaseField
	private String corpName;

	@DatabaseField
	private String position;

	@DatabaseField
	private int positionFunction;

	@DatabaseField
	private int jobKind;

	/**
	 * teamScale is set as an int, while teamScaleStr can only be read. Setting teamScale does not
	 * change teamScaleStr.
	 */
	@DatabaseField
	private int teamScale;

	@DatabaseField
	private String teamScaleStr;

	@DatabaseField
	private String descr;

	/**
	 * descr and description are separate columns. getDescr and setDescr use descr, while
	 * description can only be written.
	 */
	@DatabaseField
	private String description;

	/**
	 * startDate and endDate are plain longs with no ordering check, so an endDate earlier than
	 * startDate is stored as given.
	 */
	@DatabaseField
	private long startDate;

	@DatabaseField
	private long endDate;

	public int getId() {
		return id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTagIndex() {
		return tagIndex;
	}

	public void setTagIndex(int tagIndex) {
		this.tagIndex = tagIndex;
	}

	public int getIsFrist() {
		return isFrist;
	}

	public void setIsFrist(int isFrist) {
		this.isFrist = isFrist;
	}

	public void setIsLast(int isLast) {
		this.isLast = isLast;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public int getSyncResumePosition() {
		return syncResumePosition;
	}

	public void setSyncResumePosition(int syncResumePosition) {
		this.syncResumePosition = syncResumePosition;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public void setProfileOrResumeType(int profileOrResumeType) {
		this.profileOrResumeType = profileOrResumeType;
	}

	public void setEducationId(int educationId) {
		this.educationId = educationId;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolLevel() {
		return schoolLevel;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public String getMajorDesrc() {
		return majorDesrc;
	}

	public String getMajorDescr() {
		return majorDescr;
	}

	public void setMajorDescr(String majorDescr) {
		this.majorDescr = majorDescr;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public String getDegreeName() {
		return degreeName;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setPositionFunction(int positionFunction) {
		this.positionFunction = positionFunction;
	}

	public int getJobKind() {
		return jobKind;
	}

	public int getTeamScale() {
		return teamScale;
	}

	public void setTeamScale(int teamScale) {
		this.teamScale = teamScale;
	}

	public String getTeamScaleStr() {
		return teamScaleStr;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
}
