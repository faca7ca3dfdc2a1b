/*
 * Builds conversation keys of the form "<id>_<sidType>" and peer ids from IM messages, and parses
 * such keys back apart. IM and tips messages use a user id, default system messages use msg.sid,
 * and any other sidType yields "0_0" or 0.
 */
package com.cytavo.official.cache.im.util;

import com.cytavo.official.cache.im.model.MMessage;

import java.util.UUID;

public class ImUtils {

	/**
	 * This overload ignores who is logged in; any sidType other than 1, 2 or 3 gives 0.
	 */
	public static int pickId(int fromid, int toId, int sidType) {
		int id = 0;
		if (sidType == IMConstant.MESSAGE_TYPE_IM || sidType == IMConstant.MESSAGE_TYPE_SYS_TIPS) {
			id = fromid;
		} else if (sidType == IMConstant.MESSAGE_TYPE_SYS_DEFAULT) {
			id = toId;
		} else {
			id = 0;
		}
		return id;
	}

	/**
	 * For IM and tips it returns whichever uid is not loginId, e.g. fromUid 5, toUid 9, loginId 5
	 * gives 9; default system messages use sid.
	 */
	public static int pickId(MMessage msg, int loginId) {
		int id = 0;
		if (msg.sidType == IMConstant.MESSAGE_TYPE_IM || msg.sidType == IMConstant.MESSAGE_TYPE_SYS_TIPS) {
			if (msg.fromUid == loginId) {
				id = msg.toUid;
			} else {
				id = msg.fromUid;
			}
		} else if (msg.sidType == IMConstant.MESSAGE_TYPE_SYS_DEFAULT) {
			id = msg.sid;
		} else {
			id = 0;
		}
		return id;
	}

	/**
	 * Keys IM and tips messages on toUid whoever sent them; the overload taking loginId picks the
	 * peer instead.
	 */
	public static String regroupId(MMessage msg) {
		String id = "0_0";
		if (msg.sidType == IMConstant.MESSAGE_TYPE_IM || msg.sidType == IMConstant.MESSAGE_TYPE_SYS_TIPS) {
			id = msg.toUid + "_" + msg.sidType;
		} else if (msg.sidType == IMConstant.MESSAGE_TYPE_SYS_DEFAULT) {
			id = msg.sid + "_" + msg.sidType;
		} else {
			id = "0_0";
		}
		return id;
	}

	/**
	 * 朋友聊天，系统聊天，系统聊天是Id带type
	 * @param msg 
	 * @param loginId 当前用户id
	 * @return
	 */
	public static String regroupId(MMessage msg, int loginId) {
		String id = "0_0";
		if (msg.sidType == IMConstant.MESSAGE_TYPE_IM) {
			if (msg.fromUid == loginId) { // 自己发的，按to算
				id = msg.toUid + "_" + msg.sidType;
			} else {
				id = msg.fromUid + "_" + msg.sidType;
			}
		} else if (msg.sidType == IMConstant.MESSAGE_TYPE_SYS_TIPS) {
			if (msg.fromUid == loginId) { // 自己发的，按to算
				id = msg.toUid + "_" + msg.sidType;
			} else {
				id = msg.fromUid + "_" + msg.sidType;
			}

		} else if (msg.sidType == IMConstant.MESSAGE_TYPE_SYS_DEFAULT) {
			id = msg.sid + "_" + msg.sidType;
		} else {
			id = "0_0";
		}
		return id;
	}

	/**
	 * 朋友聊天，系统聊天，系统聊天是Id带type
	 * @param msg 
	 * @return
	 */
	public static String regroupFromId(MMessage msg) {
		String id = "0_0";
		if (msg.sidType == IMConstant.MESSAGE_TYPE_IM) {
			id = msg.fromUid + "_" + msg.sidType;
		} else if (msg.sidType == IMConstant.MESSAGE_TYPE_SYS_TIPS) {
			id = msg.fromUid + "_" + msg.sidType;
		} else if (msg.sidType == IMConstant.MESSAGE_TYPE_SYS_DEFAULT) {
			id = msg.sid + "_" + msg.sidType;
		} else {
			id = "0_0";
		}
		return id;
	}

	public static String reGroupToId(int toId, int sidType) {
		String id = toId + "_" + sidType;
		return id;
	}

	/**
	 * The suffix 1 equals MESSAGE_TYPE_IM.
	 */
	public static String reGroupSingleId(int toId) {
		String id = toId + "_1";
		return id;
	}

	/**
	 * sid is used only for default system messages, e.g. toId 8, sid 3, sidType 2 gives "3_2".
	 */
	public static String reGroupToId(int toId, int sid, int sidType) {
		String id = "0_0";
		if (sidType == IMConstant.MESSAGE_TYPE_IM) {
			id = toId + "_" + sidType;
		} else if (sidType == IMConstant.MESSAGE_TYPE_SYS_DEFAULT) {
			id = sid + "_" + sidType;
		} else if (sidType == IMConstant.MESSAGE_TYPE_SYS_TIPS) {
			id = toId + "_" + sidType;
		} else {
			id = "0_0";
		}
		return id;
	}

	public static int splitId(String key) {
		int id = 0;
		// Keys without an underscore return 0 without parsing.
		if (!key.contains("_")) {
			return id;
		}
		String[] ids = key.split("_");
		try {
			// "12_1" gives 12; a non-numeric first part such as "abc_1" falls through to 0.
			id = Integer.valueOf(ids[0]);
		} catch (Exception e) {
			// 解析失败时返回0
		}
		return id;
	}

	public static int splitSidType(String key) {
		int id = 0;
		if (!key.contains("_")) {
			return id;
		}
		String[] ids = key.split("_");
		try {
			// For "12_" split drops the trailing empty part, so ids[1] throws and the catch leaves
			// 0.
			id = Integer.valueOf(ids[1]);
		} catch (Exception e) {
			// 解析失败时返回0
		}
		return id;
	}

	/**
	 * Returns a random UUID in its 36-character hyphenated text form.
	 */
	public static String getUUID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}
}
