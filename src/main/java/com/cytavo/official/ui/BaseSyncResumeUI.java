/*
 * Saves one synced education, work or project entry to the user service. Each public save method
 * only picks the command path. The shared save records the entry's list position and then posts
 * the whole profile as JSON asynchronously, with the caller's JSONInterpret handling the reply.
 */
package com.cytavo.official.ui;

import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;

/**
 * 简历同步页面的基类:把同步来的教育、工作(实习)、项目经历保存到自己的简历
 */
public class BaseSyncResumeUI extends BaseCustomTitleActivity {

	/** 正在保存的条目在同步列表中的位置 */
	protected int mCurrentItemIndex;

	public void saveEdu(ProfileBean user, JSONInterpret interpret, int position) {
		save(APIProtocol.CMD_CHANGE_USER_EDUCATION_INFO, user, interpret, position);
	}

	public void saveWork(ProfileBean user, JSONInterpret interpret, int position) {
		save(APIProtocol.CMD_CHANGE_USER_WORKEXPERIENCE_INFO, user, interpret, position);
	}

	public void saveProject(ProfileBean user, JSONInterpret interpret, int position) {
		save(APIProtocol.CMD_CHANGE_USER_PROJECT_INFO, user, interpret, position);
	}

	private void save(String cmd, ProfileBean user, JSONInterpret interpret, int position) {
		// This is set before the post so the reply handler can tell which list item was saved. A
		// second save made before the first reply overwrites it.
		mCurrentItemIndex = position;
		NetworkManager.getInstance(this).asyncPostRequest(APIProtocol.SERVER_USERSERVICE + cmd,
				JsonUtil.toJson(user), null, interpret);
	}
}
