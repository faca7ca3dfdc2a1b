/*
 * Response describing a company's recent activity: its id, name, logo and score figures, followed
 * by separate lists of questions, discussions, campus talks, jobs and reviews. Each list element
 * type is a static Serializable nested class. Every element can also carry a ResponseBaseInfo
 * repeating the company header fields, letting a single item be used apart from the enclosing
 * response.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCorpDynamicResponseBean extends NewBaseResponseBean {

	/**
	 * 公司id
	 */
	public long corpId;
	/**
	 * 公司名称
	 */
	public String corpName;
	/**
	 * 公司logo
	 */
	public String logoUrl;
	
	/**
	 * Score figures mirror those in ResponseBaseInfo: scorePersent is a double, the other three
	 * are ints that read as 0 when absent.
	 */
	public double scorePersent;
	public int scoreCnt;
	public int ceoPraise;
	public int ceoVoteCount;
	
	/**
	 * Each list stays null until assigned, so callers must check before iterating.
	 */
	public ArrayList<Quiz> quiz;
	public ArrayList<Discuss> discuss;
	public ArrayList<Campus> campus;
	public ArrayList<Jobs> jobs;
	public ArrayList<Review> review;

	/**
	 * Same header fields as the outer response, but Serializable with no declared
	 * serialVersionUID, so its UID is computed from the class shape and changes with any field
	 * edit.
	 */
	public static class ResponseBaseInfo implements Serializable {
		/**
		 * 公司id
		 */
		public long corpId;
		/**
		 * 公司名称
		 */
		public String corpName;
		/**
		 * 公司logo
		 */
		public String logoUrl;

		public double scorePersent;
		public int scoreCnt;
		public int ceoPraise;
		public int ceoVoteCount;
	}

	public static class Quiz implements Serializable {
		
		public int quizDays;
		
		private static final long serialVersionUID = 942305326758156060L;
		/**
		 * 问答id
		 */
		public int id;
		/**
		 * 提问人id
		 */
		public int quizerId;
		/**
		 * 提问人 名字
		 */
		public String quizerName;
		/**
		 * 提问人头像
		 */
		public String quizerAvatar;
		/**
		 * 提问人职位
		 */
		public String quizerPosition;
		/**
		 * 问题内容
		 */
		public String content;
		/**
		 * 是否匿名
		 */
		public int quizAnonymous;
		public String cityName;
		/**
		 * 1代表  发帖人找到工作
		 */
		public int isGetJob;
		// 动态发表时间
		public String createDate;
		
		/**
		 * Optional company header for this question; null when not supplied.
		 */
		public ResponseBaseInfo responseBaseInfo;
	}

	public static class Discuss implements Serializable {
		private static final long serialVersionUID = -7210118739035496470L;
		/**
		 * 讨论id
		 */
		public int id;
		/**
		 * 讨论者头像
		 */
		public String authorAvatar;
		/**
		 * 讨论者名字
		 */
		public String authorName;
		/**
		 * 讨论者id
		 */
		public int anthorId;
		/**
		 * 讨论标题
		 */
		public String title;
		/**
		 * 讨论内容
		 */
		public String content;
		/**
		 * 是否匿名
		 */
		public int discussAnonymous;
		/**
		 * 创建时间
		 */
		public long createTime;
		/**
		 * 留言的个数，评论
		 */
		public int commentCount;

		/**
		 * createDate is a String kept separately from the long createTime above; this class does
		 * not keep the two in step.
		 */
		public String createDate;
		public ResponseBaseInfo responseBaseInfo;
	}

	/**
	 * Reviews carry no timestamps, unlike Quiz and Discuss; only id, reviewer name, content,
	 * anonymity flag and company header.
	 */
	public static class Review implements Serializable {

		private static final long serialVersionUID = -7743032824327720104L;

		/**
		 * 点评id
		 */
		public int id;
		/**
		 * 点评人名字
		 */
		public String reviewerName;
		/**
		 * 点评内容
		 */
		public String content;
		/**
		 * 是否匿名
		 */
		public int reviewAnonymous;
		public ResponseBaseInfo responseBaseInfo;

	}

	public static class Campus implements Serializable {
		private static final long serialVersionUID = 5714790620847906335L;
		/**
		 * 宣讲会id
		 */
		public int id;
		/**
		 * 宣讲会标题
		 */
		public String name;
		/**
		 * 宣讲会地点
		 */
		public String place;
		/**
		 * 宣讲会开始时间
		 */
		public long startTime;
		/**
		 * 宣讲会结束时间
		 */
		public long endTime;
		/**
		 * 宣讲会详情页地址
		 */
		public String h5Url;
		/**
		 * Company header for this campus talk; null when not supplied.
		 */
		public ResponseBaseInfo responseBaseInfo;
	}

	/**
	 * jid is a String while the other item ids are ints; the salary fields are primitive ints, so
	 * absent values read as 0 rather than null.
	 */
	public static class Jobs implements Serializable {
		private static final long serialVersionUID = 4333548982735145753L;
		/**
		 * 职位id
		 */
		public String jid;
		/**
		 * 职位名称
		 */
		public String name;
		/**
		 * 信息类型
		 */
		public int infoType;
		public int salaryMin;
		public int salaryMax; 
		public String salaryUnitName;
		public int salaryType;
		public int realSalary;
		public ResponseBaseInfo responseBaseInfo;
	}
}
