/*
 * Response whose data is a MenuData holding an isExist flag, an integer settingList and a list of
 * MenuBean entries.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class ChatConfigResponseBean extends BaseResponse{
	public MenuData data;


	public static class MenuData{
		public boolean isExist;
		public List<Integer> settingList;
		public List<MenuBean> menuList;
	}

	public static class MenuBean{
		public String directUrl;
		public String versionNum;
		public String actionTypeEnum;
		public int menuId;
		public String menuName;
		public String id;
		public String moduleName;
		/**
		 * Each MenuBean can hold child MenuBeans, so menus form a tree of any depth.
		 */
		public List<MenuBean> childList;
	}
}
