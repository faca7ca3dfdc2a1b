package com.cytavo.official.bean;

/**
 * This has every field of Jobs_FullTime_Bean plus the three part-time fields, but keeps them
 * private and extends ResponseBean.
 */
public class Jobs_PartTime_Bean extends ResponseBean {

	/**
	 * 公司ID 含义与companyId相同，用于附近职位数据
	 */
	private int corpId;

	private String jobFieldId;
	/**
	 * 地区ID
	 */
	private String cityId;
	/**
	 * 地区名称
	 */
	private String cityName;
	/**
	 * 公司ID
	 */
	private String companyId;
	/**
	 * 公司名称
	 */
	private String companyName;
	/**
	 * 学历要求
	 */
	private String educationDegree;
	/**
	 * 结束时间(毫秒)
	 */
	private long endTime;
	/**
	 * 职位标签
	 */
	private String feature;
	/**
	 * 是否已过期 0-未过期 1-过期
	 */
	private int isOver;
	/**
	 * 开始时间(毫秒)
	 */
	private long startTime;

	/**
	 * 任职公司
	 */
	private String jobFieldName;
	/**
	 * 职位ID
	 */
	private String jobId;
	/**
	 * 任职位名称
	 */
	private String jobName;
	/**
	 * 标题
	 */
	private String jobTitle;
	/**
	 * 职业类型 1-兼职 2-全职 3-实习
	 */
	private String jobType;
	/**
	 * 公司logo
	 */
	private String logoUrl;
	private String poi;
	/**
	 * 完整职位类别id列表，如"1-110"（也叫天职编号）
	 */
	private String profession;
	
	private String professionName;	
	/**
	 * 职能
	 */
	private String positionFunction;
	
	/**
	 * 职能 中文描述
	 */
	private String positionFunctionName;
	
	/**
	 * 行业
	 */
	private String positionIndustry;
	
	/**
	 * 行业 中文描述
	 */
	private String positionIndustryName;
	
	/**
	 * 薪资信息
	 */
	/**
	 * 薪资 salaryType=1 时，数字为确切的月薪; salaryType=2/3/4时，数字为薪酬范围的最低薪资
	 */
	private int salaryMin;
	/**
	 * 薪资 salaryType=3 时，数字为薪酬范围的最高薪资; salaryType=2/4 时，该参数无返回
	 */
	private int salaryMax;
	/**
	 * 薪资单位名称
	 */
	private String salaryUnitName;

	/**
	 * salaryUnit, realSalary, salarySettling and recruitType are boxed and may be null, and
	 * unboxing a null into an int throws NullPointerException. The primitive salary fields read 0
	 * when unset, so 0 cannot be told apart from absent.
	 */
	private Integer salaryUnit;
	
	/**
	 * 薪资类型 1-确切月薪 2-年薪 3-月薪范围 4-日薪范围 5-时薪范围 6-面议 7-年薪范围
	 */
	private int salaryType;

	/**
	 * 返回真实薪资（可转化为数字）
	 */
	private Integer realSalary;

	/**
	 * 发放方式
	 */
	private Integer salarySettling;
	
	/**
	 * 发放方式 描述
	 */
	private String  salarySettlingName;
	
	/**
	 * 招聘对象
	 */
	private Integer recruitType;
	
	/**
	 * 招聘对象描述
	 */
	private String  recruitTypeName;
	
	/**
	 * 工作经验最小年限
	 */
	private int workedYearMin;
	
	/**
	 * 兼职 工作时间
	 */
	private String  partTime;

	/**
	 * 计薪方式 0-商圈 1-按时/按天 2-按岗 3-薪酬面议
	 * 默认为描述
	 */
	private String  partTimeProfession;
	/**
	 * 计薪方式名称
	 */
	private String  partTimeProfessionName;
}
