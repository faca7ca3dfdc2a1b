/*
 * Serializable record that puts education fields (school, major, degree, dates, college, rank) and
 * employment fields (company, industry, salary, city, department, position and custom position
 * codes) in one object. Every field is private and is reached only through a matching getter and
 * setter pair, with no validation, conversion or derived values. No serialVersionUID is declared,
 * so the runtime computes one from the class shape, and adding or removing members changes it.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class EidObjectBean implements Serializable {
		/**
		 * id
		 */
		private int id;
		/**
		 * 学校名称
		 */
		private String schoolName;
		/**
		 * 专业名称
		 */
		private String majorName;
		/**
		 * 学历
		 */
		private int degree;
		/**
		 * 开始时间
		 */
		private long startDate;
		/**
		 * 结束时间
		 */
		private long endDate;
		/**
		 * 大类id
		 */
		private int major;
		/**
		 * 班级排名
		 */
		private String classRank;
		/**
		 * 学院
		 */
		private String college;
		/**
		 * 描述
		 */
		private String descr;
		/**
		 * 专业 大类描述
		 */
		private String majorDescr;
		/**
		 * 学校cid
		 */
		private String cid;
		/**
		 * 用户id
		 */
		private String uid;
		/**
		 * 企业名称
		 */
		private String corpName;
		/**
		 * 企业邮箱后缀
		 */
		private String corpEmailSuffix;
		/**
		 * 规模
		 */
		private String corpScale;
		/**
		 * 性质
		 */
		private String corpQuality;
		/**
		 * 行业
		 */
		private String industry;
		/**
		 * 企业官网
		 */
		private String corpWebsite;
		/**
		 * 该帐号的身份
		 */
		private String leaderPosition;
		/**
		 * 直接下线人数
		 */
		private String subordinateCnt;
		/**
		 * 是否认证
		 */
		private String isConfirm;
		/**
		 * 是否显示真实工资
		 */
		private String isSalaryShow;
		/**
		 * 月工资底薪
		 */
		private String salary;
		/**
		 * 工作地
		 */
		private String jobCity;
		/**
		 * 部门
		 */
		private String department;
		/**
		 * 职位
		 */
		private String position;
		/**
		 * 职业选择 职能
		 */
		private String profession;
		/**
		 * 职业选择 大类
		 */
		private String jobKind;

		/**
		 * 职位标签
		 */
		private String positionTag;

		/**
		 * 创建时间
		 */
		private long createDate;

		/**
		 * 更新时间
		 */
		private long updateDate;

		/**
		 * 职位 自定义工作经验
		 */
		private int positionExperience;

		/**
		 * 职位 自定义工作职能
		 */
		private int positionFunction;

		/**
		 * 职位 自定义工作行业
		 */
		private int positionIndustry;

		/**
		 * cid is held as a String, so comparisons need equals rather than ==.
		 */
		public String getCid() {
				return cid;
		}

		/**
		 * The rank is kept as free text, not a number, so no ordering is implied.
		 */
		public String getClassRank() {
				return classRank;
		}

		public String getCollege() {
				return college;
		}

		public String getCorpEmailSuffix() {
				return corpEmailSuffix;
		}

		public String getCorpName() {
				return corpName;
		}

		public String getCorpQuality() {
				return corpQuality;
		}

		public String getCorpScale() {
				return corpScale;
		}

		public String getCorpWebsite() {
				return corpWebsite;
		}

		/**
		 * createDate and updateDate are primitive longs and read 0 until they are set; this class
		 * converts no unit or epoch.
		 */
		public long getCreateDate() {
				return createDate;
		}

		/**
		 * The degree is a raw int code; this class attaches no labels to its values.
		 */
		public int getDegree() {
				return degree;
		}

		public String getDepartment() {
				return department;
		}

		public String getDescr() {
				return descr;
		}

		/**
		 * endDate is a primitive long that defaults to 0, and nothing checks that it falls at or
		 * after startDate.
		 */
		public long getEndDate() {
				return endDate;
		}

		/**
		 * id defaults to 0 on a new or partly filled instance, so a 0 here cannot tell an unset id
		 * from a real one.
		 */
		public int getId() {
				return id;
		}

		public String getIndustry() {
				return industry;
		}

		/**
		 * isConfirm and isSalaryShow are Strings, not booleans, and are returned exactly as
		 * stored; the caller interprets them.
		 */
		public String getIsConfirm() {
				return isConfirm;
		}

		public String getIsSalaryShow() {
				return isSalaryShow;
		}

		public String getJobCity() {
				return jobCity;
		}

		public String getJobKind() {
				return jobKind;
		}

		public String getLeaderPosition() {
				return leaderPosition;
		}

		/**
		 * major holds a category id while majorName and majorDescr hold text, and nothing here
		 * keeps the three consistent.
		 */
		public int getMajor() {
				return major;
		}

		public String getMajorDescr() {
				return majorDescr;
		}

		public String getMajorName() {
				return majorName;
		}
		public String getPosition() {
				return position;
		}

		/**
		 * The three custom position values are int codes that default to 0.
		 */
		public int getPositionExperience() {
				return positionExperience;
		}

		public int getPositionFunction() {
				return positionFunction;
		}

		public int getPositionIndustry() {
				return positionIndustry;
		}

		public String getPositionTag() {
				return positionTag;
		}

		public String getProfession() {
				return profession;
		}

		/**
		 * The salary is stored as a String, so no arithmetic or range check applies here.
		 */
		public String getSalary() {
				return salary;
		}

		public String getSchoolName() {
				return schoolName;
		}

		public long getStartDate() {
				return startDate;
		}

		/**
		 * A count kept as a String: parsing it, and handling empty or non-numeric text, is left to
		 * the caller.
		 */
		public String getSubordinateCnt() {
				return subordinateCnt;
		}
		public String getUid() {
				return uid;
		}
		public long getUpdateDate() {
				return updateDate;
		}

		/**
		 * Setters assign directly without null or format checks, so any value, including null, is
		 * stored as given.
		 */
		public void setCid(String cid) {
				this.cid = cid;
		}

		public void setClassRank(String classRank) {
				this.classRank = classRank;
		}

		public void setCollege(String college) {
				this.college = college;
		}

		public void setCorpEmailSuffix(String corpEmailSuffix) {
				this.corpEmailSuffix = corpEmailSuffix;
		}

		public void setCorpName(String corpName) {
				this.corpName = corpName;
		}

		public void setCorpQuality(String corpQuality) {
				this.corpQuality = corpQuality;
		}

		public void setCorpScale(String corpScale) {
				this.corpScale = corpScale;
		}

		public void setCorpWebsite(String corpWebsite) {
				this.corpWebsite = corpWebsite;
		}

		public void setCreateDate(long createDate) {
				this.createDate = createDate;
		}

		public void setDegree(int degree) {
				this.degree = degree;
		}

		public void setDepartment(String department) {
				this.department = department;
		}

		public void setDescr(String descr) {
				this.descr = descr;
		}

		public void setEndDate(long endDate) {
				this.endDate = endDate;
		}

		public void setId(int id) {
				this.id = id;
		}

		public void setIndustry(String industry) {
				this.industry = industry;
		}

		public void setIsConfirm(String isConfirm) {
				this.isConfirm = isConfirm;
		}

		public void setIsSalaryShow(String isSalaryShow) {
				this.isSalaryShow = isSalaryShow;
		}

		public void setJobCity(String jobCity) {
				this.jobCity = jobCity;
		}

		public void setJobKind(String jobKind) {
				this.jobKind = jobKind;
		}

		public void setLeaderPosition(String leaderPosition) {
				this.leaderPosition = leaderPosition;
		}

		public void setMajor(int major) {
				this.major = major;
		}

		public void setMajorDescr(String majorDescr) {
				this.majorDescr = majorDescr;
		}

		public void setMajorName(String majorName) {
				this.majorName = majorName;
		}

		public void setPosition(String position) {
				this.position = position;
		}

		public void setPositionExperience(int positionExperience) {
				this.positionExperience = positionExperience;
		}

		public void setPositionFunction(int positionFunction) {
				this.positionFunction = positionFunction;
		}

		public void setPositionIndustry(int positionIndustry) {
				this.positionIndustry = positionIndustry;
		}

		public void setPositionTag(String positionTag) {
				this.positionTag = positionTag;
		}

		public void setProfession(String profession) {
				this.profession = profession;
		}

		public void setSalary(String salary) {
				this.salary = salary;
		}

		public void setSchoolName(String schoolName) {
				this.schoolName = schoolName;
		}

		/**
		 * Not checked against endDate; a start later than the end is stored unchanged.
		 */
		public void setStartDate(long startDate) {
				this.startDate = startDate;
		}

		public void setSubordinateCnt(String subordinateCnt) {
				this.subordinateCnt = subordinateCnt;
		}

		public void setUid(String uid) {
				this.uid = uid;
		}

		/**
		 * No other setter touches updateDate; it changes only through this call.
		 */
		public void setUpdateDate(long updateDate) {
				this.updateDate = updateDate;
		}
}
