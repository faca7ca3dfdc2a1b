/*
 * Keeps one shared MManagerDao over a per-user message database, opened lazily and released by
 * clearDaoSession.
 */
package com.cytavo.official.cache.im.dao;

import android.content.Context;

import com.cytavo.official.CytavoApp;

/**
 * 当前登录用户的消息库（每个用户一个库，退出登录时关闭）
 */
public class DaoUtils {

	private static MManagerDao managerDao;

	/**
	 * The uid is read only when the DAO is first built, so a change of uid takes effect only after
	 * clearDaoSession runs.
	 */
	public static synchronized MManagerDao getManagerDao(Context context) {
		if (managerDao == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(),
					"cytavo_im_" + CytavoApp.getUid() + ".db", null);
			managerDao = new MManagerDao(new DaoMaster(helper.getWritableDatabase()).newSession());
		}
		return managerDao;
	}

	public static synchronized void clearDaoSession() {
		if (managerDao != null) {
			managerDao.getDaoSession().clear();
			managerDao.getDaoSession().getDatabase().close();
			managerDao = null;
		}
	}
}
