package com.cytavo.official.bean;

public class Jobs_FullTime_Bean {
	/**
	 * 地区ID
	 */
	public String cityId;

	/**
	 * 地区名称
	 */
	public String cityName;

	/**
	 * 公司ID
	 */
	public String companyId;

	/**
	 * 公司名称
	 */
	public String companyName;

	/**
	 * 学历要求
	 */
	public String educationDegree;

	/**
	 * 结束时间(毫秒)
	 */
	public long endTime;

	/**
	 * 职位标签
	 */
	public String feature;

	/**
	 * 是否已过期 0-未过期 1-过期
	 */
	public int isOver;

	/**
	 * 开始时间(毫秒)
	 */
	public long startTime;

	/**
	 * 公司ID 含义与companyId相同，用于附近职位数据
	 */
	public int corpId;

	public String jobFieldId;

	/**
	 * 任职公司
	 */
	public String jobFieldName;

	/**
	 * 职位ID
	 */
	public String jobId;

	/**
	 * 任职位名称
	 */
	public String jobName;

	/**
	 * 标题
	 */
	public String jobTitle;

	/**
	 * 职业类型 1-兼职 2-全职 3-实习
	 */
	public String jobType;


	/**
	 * 公司logo
	 */
	public String logoUrl;

	public String poi;

	/**
	 * 职能
	 */
	public String positionFunction;
	
	public String positionFunctionName;

	/**
	 * 行业
	 */
	public String positionIndustry;
	
	public String positionIndustryName;

	/**
	 * 完整职位类别id列表，如"1-110"（也叫天职编号）
	 */
	public String profession;
	
	public String professionName;

	/**
	 * 薪资信息
	 */
	/**
	 * 薪资 salaryType=1 时，数字为确切的月薪; salaryType=2/3/4时，数字为薪酬范围的最低薪资
	 */
	public int salaryMin;

	/**
	 * 薪资 salaryType=3 时，数字为薪酬范围的最高薪资; salaryType=2/4 时，该参数无返回
	 */
	public int salaryMax;

	/**
	 * 薪资单位名称
	 */
	public String salaryUnitName;

	/**
	 * 薪资类型 1-确切月薪 2-年薪 3-月薪范围 4-日薪范围 5-时薪范围 6-面议 7-年薪范围
	 */
	public int salaryType;

	/**
	 * 返回真实薪资（可转化为数字）
	 */
	public Integer realSalary;

	/**
	 * The Integer fields (realSalary, salaryUnit, salarySettling, recruitType) can be null, and
	 * auto-unboxing a null into an int throws NullPointerException. Primitive ints such as
	 * salaryMin and salaryMax read 0 when unset, so 0 cannot be told apart from absent.
	 */
	public Integer salaryUnit;
	
	/**
	 * 发放方式
	 */
	public Integer salarySettling;
	public String  salarySettlingName;
	
	/**
	 * 招聘对象
	 */
	public Integer recruitType;
	public String  recruitTypeName;
	
	/**
	 * 工作经验最小年限
	 */
	public int workedYearMin;
}
