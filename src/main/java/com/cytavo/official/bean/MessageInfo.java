/*
 * Serializable model of one received message, holding sender, company and source details plus a
 * flag marking it for deletion. getFormatTime turns receiveTime into a short month-day label.
 * toContentValues maps most fields onto the column names declared in the nested MessageMeta and
 * stores isRead as 1 or 0. jid, indexTag and isSelected are not written by toContentValues, and
 * MessageMeta also declares a uid column that this class never fills.
 */
package com.cytavo.official.bean;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.Calendar;

public class MessageInfo implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized messages stay readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1457678061125655038L;
	/**
	 * 消息ID
	 */
	private String id;
	
	/**
	 * Held in memory only; toContentValues does not include it.
	 */
	private String jid;
	
	
	/**
	 * 消息Logo图片地址
	 */
	private String logoUrl;
	
	/**
	 * 消息标题
	 */
	private String title;
	
	/**
	 * 消息内容
	 */
	private String content;
	
	/**
	 * 接收时间
	 */
	private long receiveTime;
	
	/**
	 * 消息类型
	 */
	private String messageType;
	
	
	/*            1.发布宣讲会
	              2.发布招聘攻略
	              3.企业/学校招聘信息更新
	              4.招聘进度提醒
	              5.收藏企业报名招聘
	              6.宣讲会邀请
	              7.项目邀请
	              8.宣讲会报名提醒
	              9.最新内推信息
	             10.最新宣讲会信息 
	*/
	
	/**
	 * 是否已读
	 */
	private boolean isRead;
	
	/**
	 * 企业ID
	 */
	private String corpId;
	
	/**
	 * 企业名称
	 */
	private String corpName;
	
	/*
	 * 头像
	 */
	private String avatar30;
	
	/*
	 * 源内容
	 */
	private String sourceContent;
	
	/*
	 * 源动态id(话题)
	 */
	private String sourceId;
	
	/*
	 *宣讲会id
	 */
	private String invitationId;
	
	/*
	 *multiflag
	 */
	private String multiFlag;
	
	
	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getAvatar30() {
		return avatar30;
	}

	public void setAvatar30(String avatar30) {
		this.avatar30 = avatar30;
	}

	public String getMultiFlag() {
		return multiFlag;
	}

	public void setMultiFlag(String multiFlag) {
		this.multiFlag = multiFlag;
	}

	/**
	 * Reads the deletion-selection flag declared further down; it defaults to false and is not
	 * stored by toContentValues.
	 */
	public boolean isSelected() {
		return isSelected;
	}


	public String getSourceContent() {
		return sourceContent;
	}


	public void setSourceContent(String sourceContent) {
		this.sourceContent = sourceContent;
	}


	/*
	 * 是否被选中进行删除操作
	 */
	private boolean isSelected = false;
	
	/**
	 * 消息超类型索引
	 */
	private String indexTag;
	
	
	public String getIndexTag() {
		return indexTag;
	}

	public void setIndexTag(String indexTag) {
		this.indexTag = indexTag;
	}

	

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public void setInvitationId(String invitationId) {
		this.invitationId = invitationId;
	}


	public String getSourceId() {
		return sourceId;
	}


	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}


	public String getId() {
		return id;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public String getMessageType() {
		return messageType;
	}

	public boolean isRead() {
		return isRead;
	}

	public String getCorpId() {
		return corpId;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	/*
	 * 获取格式化的时间
	 */
	public String getFormatTime() {
		// Calendar.getInstance uses the device's default time zone, so the same receiveTime can
		// yield a different day on devices set to other zones.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(receiveTime);
		// Calendar.MONTH is zero-based, hence the +1. No zero padding is added, so a receiveTime
		// on 5 March gives "3-5" and one on 12 November gives "11-12".
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The year is dropped, so messages received on the same date in different years format
		// identically.
		return month + "-" + day;
	}

	/**
	 * 转换成ContentValues
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// Keys come from MessageMeta, keeping writes aligned with the table's column names; a null
		// field is put as a null column value.
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_ID, id);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_PIC, logoUrl);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_TITLE, title);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_CONTENT, content);
		// receiveTime is stored unchanged as a long millisecond value, the same value
		// getFormatTime reads.
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_RECEIVE_TIME, receiveTime);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_TPYE, messageType);
		// The flag is written as integer 1 for read and 0 for unread, so code reading the column
		// back must map it the same way.
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_ISREAD, isRead ? 1 : 0);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_CORP_ID, corpId);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_CORP_NAME, corpName);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_AVATAR30, avatar30);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_SOURECONTENT, sourceContent);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_SOURCE_ID, sourceId);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_INVITATION_ID, invitationId);
		values.put(MessageMeta.TABLE_COLUMN_MESSAGE_MULTI_FLAG, multiFlag);
		return values;
	}

	/**
	 * 消息表的元数据
	 */
	public static class MessageMeta {
		/*
		 * 消息类型
		 */
		public static final int MESSAGE_TYPE_RELEASE_CAREER_TALK = 0; // 1.发布宣讲会
		/**
		 * Values run from 0 to 10. The first four are one less than the numbers in their trailing
		 * comments (0 is item 1), while from 6 on the value equals the comment number. messageType
		 * is a String, so comparing it with these ints needs a parse or String.valueOf.
		 */
		public static final int MESSAGE_TYPE_RELEASE_STRATEGY = 1; // 2.发布招聘攻略
		public static final int MESSAGE_TYPE_SCHOOL_RECRUIT_INFORMATION_RELEASE_UPDATE = 2; // 3.企业/学校招聘信息更新
		public static final int MESSAGE_TYPE_RECRUITMENT_PROGRESS_STATUS = 3; // 4.招聘进度提醒
		public static final int MESSAGE_TYPE_DISCUSSION_REPLY = 4; // 5.职位详情页面，职位有新讨论消息
		public static final int MESSAGE_TYPE_POSITION_INVITED = 5; // 职位邀请
		public static final int MESSAGE_TYPE_CAREER_TALK_INVITED = 6; // 6.宣讲会邀请
		public static final int MESSAGE_TYPE_PROJECT_INVITED = 7; // 7.项目邀请
		public static final int MESSAGE_TYPE_CAREER_TALK_APPLY_REMIND = 8; // 8.宣讲会报名提醒
		public static final int MESSAGE_TYPE_LATEST_RECR_INFORMATION = 9; // 9.最新内推信息
		public static final int MESSAGE_TYPE_LATEST_CAREER_INFOMATION = 10; // 10.最新宣讲会信息
		/**
		 * Column keys used by toContentValues; changing a value here must match the table's
		 * schema, or the put will target a column that does not exist.
		 */
		public static final String TABLE_COLUMN_MESSAGE_ID = "message_id";
		public static final String TABLE_COLUMN_MESSAGE_PIC = "message_pic";
		public static final String TABLE_COLUMN_MESSAGE_TITLE = "message_title";
		public static final String TABLE_COLUMN_MESSAGE_CONTENT = "message_content";
		public static final String TABLE_COLUMN_MESSAGE_RECEIVE_TIME = "message_receive_time";
		/**
		 * The constant name is spelled TPYE, so references must use it exactly as written.
		 */
		public static final String TABLE_COLUMN_MESSAGE_TPYE = "message_type";
		public static final String TABLE_COLUMN_MESSAGE_ISREAD = "message_isread";
		public static final String TABLE_COLUMN_MESSAGE_CORP_ID = "message_corp_id";
		public static final String TABLE_COLUMN_MESSAGE_CORP_NAME = "message_corp_name";
		public static final String TABLE_COLUMN_MESSAGE_UID = "message_uid";
		public static final String TABLE_COLUMN_MESSAGE_AVATAR30 = "message_avatar30";
		/**
		 * This column string keeps mixed case, unlike the other snake_case column names.
		 */
		public static final String TABLE_COLUMN_MESSAGE_SOURECONTENT = "message_sourceContent";
		public static final String TABLE_COLUMN_MESSAGE_SOURCE_ID = "message_source_id";
		public static final String TABLE_COLUMN_MESSAGE_INVITATION_ID = "message_invitation_id";
		public static final String TABLE_COLUMN_MESSAGE_MULTI_FLAG = "message_multi_flag";

	}

}
