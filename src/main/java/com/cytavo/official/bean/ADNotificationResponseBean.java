/*
 * Response bean whose data holds one notification: its picture, click type, redirect target, title
 * and description, and a start and an end time.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ADNotificationResponseBean extends BaseResponse {
	public NotificationData data;
	
	public static class NotificationData {
		public String id;
		public String picUrl;//图片url
		public String clickType;//点击类型
		public String redirectUrl;//跳转地址
		public String title;//标题
		public String description;//描述
		
		public long startDate;//起始时间
		public long endDate;//结束时间
	}
}
