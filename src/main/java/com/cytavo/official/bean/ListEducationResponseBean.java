package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description:返回的教育经历List
 */
public class ListEducationResponseBean extends NewBaseResponseBean {

	public ArrayList<EducationBean> educationList;

	public boolean isShare;

	/**
	 * @description:教育经历
	 */
	public class EducationBean implements Serializable {

		/**
		 * EducationBean is a non-static inner class. Serializing one also writes its enclosing
		 * ListEducationResponseBean, so that instance must be serializable as well, or writing
		 * fails with NotSerializableException.
		 */
		private static final long serialVersionUID = 1L;

		/** 教育经历表ID */
		public int id;

		/** 学校名 */
		public String schoolName;

		/** 学历 1高中 2 大专 3 本科 4 硕士 5 博士 6 其它 */
		public int degree;

		/** 专业 */
		public int major;

		/** 上学开始时间 */
		public long startDate;

		/** 上学结束时间 */
		public long endDate;

		/** 院系 */
		public String college;


		/** 学历 */
		public String degreeName;

		/** 专业 */
		public String majorName;


		/** 父专业 */
		public int parentMajor;

		/** 父专业名 */
		public String parentMajorName;


		/** 班级号 */
		public String classNumber;

		/** 是否加入了 校友圈 */
		public boolean isJoin;

		/** 是否认证 */
		public boolean isComplete;


		public int uid;
	}

}
