/*
 * Holds one job shown on a profile: its cities, company, requirements and salary, plus three
 * boolean job-kind flags.
 */
package com.cytavo.official.bean;

import java.util.List;

public class ProfileJobsBean {
	public String jid;
	public String name;
	public List<String> jobCities;
	public String corpLogo;
	public String corpName;
	public String degree;
	public String experience;
	public String salary;
	public boolean isFullTime;
	public boolean isIntern;
	public boolean acceptFreshGraduate;
}
