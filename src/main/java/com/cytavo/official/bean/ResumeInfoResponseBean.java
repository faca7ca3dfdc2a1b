package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested class here is static and Serializable, so the whole tree serializes with the outer
 * bean; a nested type without Serializable would make that throw NotSerializableException.
 */
public class ResumeInfoResponseBean extends BaseResponse implements
		Serializable {

	public Data data;

	public static class Data implements Serializable {
		public ContentBean content;
	}

	public static class ContentBean implements Serializable {
		public String msg; // "msg": "完美简历你值得拥有",
		public int num; // "num": 88,
		public boolean refreshStatus; // "refreshStatus": true,
		/**
		 * The sample 1468295214000 exceeds the int maximum of 2147483647, so updateDate must stay
		 * a long.
		 */
		public long updateDate; // "updateDate": 1468295214000
		public boolean canApply; // "canApply": true,
		public BasicInfoBean basicInfo;
		public IntentionInfoBean intentionInfo;
		public EducationInfoBean educationInfo;
		public PracticeInfoBean practiceInfo;

	}

	/**
	 * completed here covers the whole section; each PracticeBean also carries its own completed
	 * flag.
	 */
	public static class PracticeInfoBean implements Serializable {
		public boolean completed; // "completed": false,
		public List<PracticeBean> list;
	}

	public static class PracticeBean implements Serializable {
		/**
		 * The sample codes 2 and 2 match 外企 and 20-99人 in the code tables of
		 * ResumeEditWorkRequestBean.
		 */
		public Integer corpQuality; // "corpQuality": 2,
		public String corpQualityName; // "corpQualityName": "外企",
		public Integer corpScale; // "corpScale": 2,
		public String corpScaleName; // "corpScaleName": "20-99人",
		public String department; // "department": "理科",
		public boolean completed; // "completed": false,
		/**
		 * Boxed Integer and Long fields stay null when the JSON holds null, as these samples show;
		 * a primitive would read 0 instead.
		 */
		public Integer positionExperience; // "positionExperience": null,
		public String positionExperienceName; // "positionExperienceName":
												// null,
		public Integer positionFunction; // "positionFunction": null,
		public String positionFunctionName; // "positionFunctionName": null,
		public Integer jobKind; // "jobKind": null,
		public String jobKindName; // "jobKindName": null,
		public Integer positionIndustry; // "positionIndustry": 83,
		public String positionIndustryName; // "positionIndustryName":
											// "公关/媒介",
		public String corpName;
		public Integer jobCity; // "jobCity": null,
		public String position; // "position": "攻城狮",
		public String leaderPosition; // "leaderPosition": null,
		public Long startDate; // "startDate": null,
		public Long endDate; // "endDate": null,
		public String descr; // "descr": "hh",
		public Integer pid; // "pid": 3371,
		public String jobCityName; // "jobCityName": null
		public String salary; // "salary": "无"
		public Integer subordinateCount; // "subordinateCount": null
	}

	public static class EducationInfoBean implements Serializable {
		public boolean completed; // "completed": false,
		public List<EducationBean> list;
	}

	public static class EducationBean implements Serializable {
		public Integer eid; // "eid": 5796,
		public String schoolName; // "schoolName": "亚东",
		public String majorName; // "majorName": "亚东",
		public String majorStr; // "majorStr": "亚东",
		public Integer major; // "major": 1,
		public String college; // "college": "亚东",
		/**
		 * degree 2 with degreeName 高中 matches the degree table in ResumeEditEduRequestBean.
		 */
		public Integer degree; // "degree": 2,
		public String degreeName; // "degreeName": "高中",
		public boolean completed; // "completed": true,
		/**
		 * isUnify 3 with isUnifyName 4年 matches the 学制 table in ResumeEditEduRequestBean, where 3
		 * means four years.
		 */
		public Integer isUnify; // "isUnify": 3,
		public String isUnifyName; // "isUnifyName": "4年",
		public Long startDate; // "startDate": "",
		public Long endDate; // "endDate": "",
		public String majorDescr; // "majorDescr": "专业描述"
	}

	public static class IntentionInfoBean implements Serializable {
		public boolean completed; // "completed": true,
		public String salaryArea; // "salaryArea": "5000-8000",
		public String huntJobType; // "huntJobType": "全职",
		public String positionFunctionStr; // "positionFunctionStr": "其他",
		public String positionIndustryStr; // "positionIndustryStr": "广告/出版",
		public String cityStr; // "cityStr": "北京"
	}

	public static class BasicInfoBean implements Serializable {
		public String previewUrl;
		public boolean mobileOk; // "mobileOk": false,
		public boolean completed;
		public Integer age; // "age": null,
		public String statusName; // "statusName": "应届生",
		public String workYearsName; // "workYearsName": "in",
		public Integer status; // "status": null,
		public Integer workYears; // "workYears": 1,
		public String name;
		public String position; // "position": "",
		public Integer cardId; // "cardId": null,
		public String userTitle; // "userTitle": "391",
		public Integer cardType; // "cardType": 2,
		public Long birthday;
		public String nation; // "nation": "汉族",
		public Integer sex; // "sex": 0,
		public String sexName; // "sexName": "男",
		public String email;
		public String qq; // "qq": "",
		public String mobile;
		public String marriageName; // "marriageName": null,
		public Integer marriage; // "marriage": null,
		public String address; // "address": "",
		public String domicileName; // "domicileName": "四川",
		public Integer domicile; // "domicile": 107000,
		public String liveCityName; // "liveCityName": "北京",
		public Integer liveCity; // "liveCity": 110000,
		public String politicalName; // "politicalName": null,
		public Integer political; // "political": null,
		public String avatar; // "avatar": "",
		public String idCardNum; // "idCardNum": ""
		public Integer height; // "height": null
		public Integer weight; // "weight": null
		public List<CardInfoBean> cardInfoList;

	}

	/**
	 * One entry of cardInfoList; cardType and cardId mirror the same fields on BasicInfoBean.
	 */
	public static class CardInfoBean implements Serializable {
		public String schoolOrCorp; // "schoolOrCorp": "到底说什么呀",
		public String majorOrPosition; // "majorOrPosition": "23232323",
		public Integer cardType; // "cardType": 1,
		public Integer cardId; // "cardId": 530627
	}

}
