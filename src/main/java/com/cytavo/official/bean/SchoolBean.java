/*
 * Caches one campus recruiting item, either a project or a career talk, as a row of the ORMLite
 * table SchoolBean. infoType tells the two kinds apart, and every row has columns for both
 * projectId/projectName and careerTalkId. All fields are read-only and are filled by ORMLite
 * through reflection when a row is loaded.
 */
package com.cytavo.official.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 校招信息
 */
@DatabaseTable(tableName = "SchoolBean")
public class SchoolBean implements Serializable {

	/**
	 * Local key that ORMLite generates. id is the item's own identifier, and nothing here makes it
	 * unique across cached rows.
	 */
	@DatabaseField(generatedId = true)
	private int cacheId;

	@DatabaseField
	private int id;

	/** 3 校招项目 4 宣讲会 */
	@DatabaseField
	private int infoType;

	@DatabaseField
	private String name;

	@DatabaseField
	private int projectId;

	@DatabaseField
	private String projectName;

	@DatabaseField
	private int careerTalkId;

	@DatabaseField
	private String jid;

	@DatabaseField
	private String companyName;

	@DatabaseField
	private String logoUrl;

	@DatabaseField
	private String cityName;

	@DatabaseField
	private String schoolName;

	@DatabaseField
	private String address;

	@DatabaseField
	private String h5Url;

	@DatabaseField
	private String label;

	/**
	 * newestLabel, isPaid and isOver are int flags rather than booleans, so callers compare them
	 * with numbers.
	 */
	@DatabaseField
	private int newestLabel;

	@DatabaseField
	private int isPaid;

	@DatabaseField
	private int isOver;

	/**
	 * startTime, endTime and createTimeInMain are plain longs with no ordering check between them.
	 */
	@DatabaseField
	private long startTime;

	@DatabaseField
	private long endTime;

	@DatabaseField
	private long createTimeInMain;

	public int getId() {
		return id;
	}

	public int getInfoType() {
		return infoType;
	}

	public String getName() {
		return name;
	}

	public int getProjectId() {
		return projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public int getCareerTalkId() {
		return careerTalkId;
	}

	public String getJid() {
		return jid;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getCityName() {
		return cityName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getAddress() {
		return address;
	}

	public String getH5Url() {
		return h5Url;
	}

	public String getLabel() {
		return label;
	}

	public int getNewestLabel() {
		return newestLabel;
	}

	public int getIsPaid() {
		return isPaid;
	}

	public int getIsOver() {
		return isOver;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getCreateTimeInMain() {
		return createTimeInMain;
	}
}
