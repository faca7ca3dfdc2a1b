package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * Job fields sit at the top level of this response rather than under a data object.
 */
public class Jobs_Intern_Bean extends BaseResponse {
	public String partTime; // 兼职工作时间
	public String salarySettlingName; // 薪资结算周期值
	public String internTitle; // 实习期
	public String jobType; // 招聘类型
	public int realSalary; // 实付薪资值,单位为"元"
	public String recruitTypeName; // 招聘类型
	public String profession; // 专业要求
	public String positionIndustryName; // 行业要求值
	public String jobTitle; // 抬头
	public int salarySettling; // 薪资结算周期
	public String positionFunction; // 职位职能
	public String jobId; // 职位id
	/**
	 * recruitType is the int code, while recruitTypeName and jobType are Strings.
	 */
	public int recruitType; // 招聘类型
	public int salaryType; // 薪资类型 0：面议 1：固定薪资 2：薪资范围

	public String salaryUnitName;
	public int salaryUnit; // 薪资单位 0：无 1："元/月" 2："元/时"

	public String logoUrl;
	public String positionIndustry; // 行业要求
	public long endTime; // 合同结束时间
	public String companyId; // 公司id
	public String internName;
	public String partTimeProfession;
	public int workedYearMin; // 工作年限下限
	public int salaryMin; // 薪资下限值
	public String jobName;
	public String internType;
	public String internFieldName;
	public String internId;
	public String educationDegree; // 教育背景值
	public String professionName;
	public int isOver;
	public String poi; // 工作地点经纬度
	public int internshipDays; // 实习天数要求,当值为"0"时代表实习天数不限
	public int salaryMax; // 薪资上限值

	public String jobFieldName; // 职能名称
	/**
	 * Here 0 means full-time and 1 means intern. In LbsPersonConnectBean.jobType, by contrast, 1
	 * is full-time and 2 is intern.
	 */
	public int type; // 区别实习与全职 0：全职 1：实习
	public String feature; // 发布职位时的公司标签值 空格间隔

	public String title; // 标题
	/**
	 * The company id appears twice in this bean: companyId is a String and corpId is an int.
	 */
	public int corpId; // 公司id
	public String  partTimeProfessionName;
	public long startTime; // 合同开始时间



	public String cityId; // 城市id
	public String internFieldId;
	public String cityName; // 城市名称
	public String companyName; // 公司名称


	public String jobFieldId; // 职能id

	public String positionFunctionName; // 职位职能
}
