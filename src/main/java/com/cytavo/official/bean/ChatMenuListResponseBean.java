/*
 * Response bean that carries the chat menu list, wrapped in data.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class ChatMenuListResponseBean extends BaseResponse{
	public MenuData data;
	public static class MenuBean{
		public String id;
		public int menuId;
		public String menuName;
		public String moduleName;
		public String actionTypeEnum;
		public String versionNum;
		public String directUrl;
		/**
		 * Entries nest through childList, so the menu is a tree, and its depth is whatever the
		 * response holds.
		 */
		public List<MenuBean> childList;
	}
	
	public static class MenuData{
		public List<MenuBean> menuList;
	}
	
	
}
