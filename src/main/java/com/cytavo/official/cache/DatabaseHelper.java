/*
 * Defines the on-device SQLite cache file and the classes whose tables it holds. Tables are
 * created on first open. They are all dropped and rebuilt when DB_VERSION is raised above the
 * stored version. clearDataCache empties them on demand, except for a keep list.
 */
package com.cytavo.official.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.bean.AddressesInternResponseBean;
import com.cytavo.official.bean.BaseUserInfoBean;
import com.cytavo.official.bean.Cookie;
import com.cytavo.official.bean.CorpCardModel;
import com.cytavo.official.bean.CorpSearchKeyword;
import com.cytavo.official.bean.DisCompanyBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GetMeResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.NewSquareCacheModel;
import com.cytavo.official.bean.PersonSearchKeyword;
import com.cytavo.official.bean.PositionSearchKeyword;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.ProfileCardInfo;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.bean.ShareImageTipModle;
import com.cytavo.official.bean.ShowVisitorEntranceBean;
import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.bean.XiaozhaoSearchKeyword;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public final static String DB_NAME = "appcache_db.db";

	/**
	 * Raising this number is what triggers onUpgrade, so any column change in a cached bean needs
	 * it to go up.
	 */
	public final static int DB_VERSION = 13;

	/**
	 * Lists the tables that onCreate, onUpgrade and clearDataCache handle. A table
	 * DataCacheManager creates on demand for a class missing here is never dropped on upgrade nor
	 * cleared.
	 */
	private static final Class<?>[] CACHE_BEAN_CLASS = {
			MessageIndexBean.class, ProfileBean.class, BaseUserInfoBean.class,
			PostionListBean.class, SchoolBean.class, DisCompanyBean.class,
			StrategyBean.class, User.class, Cookie.class, WorkAndEdu.class,
			FilterInfoBean.class, GoudaJobResponseBean.class,
			CorpCardModel.class, GetMeResponseBean.class,
			PositionSearchKeyword.class, XiaozhaoSearchKeyword.class,
			CorpSearchKeyword.class, PersonSearchKeyword.class,
			ProfileCardInfo.class, AddressesInternResponseBean.class,
			NewSquareCacheModel.class, SimpleUserInfo.class,
			SimplePartUserInfo.class, ShareImageTipModle.class,
			ShowVisitorEntranceBean.class };

	/**
	 * Lists the tables clearDataCache keeps. An entry only has an effect if it also appears in
	 * CACHE_BEAN_CLASS, since that method walks the first list.
	 */
	private static final Class<?>[] CACHE_BEAN_CLASS_DO_NOT_DROP = {
			PositionSearchKeyword.class, XiaozhaoSearchKeyword.class,
			CorpSearchKeyword.class, PersonSearchKeyword.class,
			ProfileCardInfo.class, AddressesInternResponseBean.class,
			ShareImageTipModle.class, ShowVisitorEntranceBean.class };

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

		try {
			for (Class<?> clazz : CACHE_BEAN_CLASS) {
				// Uses the helper's own connectionSource field. An SQL failure is rethrown as a
				// RuntimeException, so opening the database fails.
				TableUtils.createTable(this.connectionSource, clazz);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {

		try {
			for (Class<?> clazz : CACHE_BEAN_CLASS) {
				// Drop errors are ignored because of the true flag, so a table that never existed
				// does not stop the rebuild. Rows of every listed table are lost here, keep-list
				// ones included.
				TableUtils.dropTable(this.connectionSource, clazz, true);
			}
			onCreate(db, this.connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * 清除数据缓存
	 */
	public void clearDataCache() {
		for (Class<?> clazz : CACHE_BEAN_CLASS) {
			try {
				boolean doNotDrop = false;
				// Scans the keep list by identity: ProfileCardInfo is found and its rows stay,
				// while ProfileBean is not and its table is emptied. A failure on one table is
				// printed and the loop continues.
				for (Class<?> clazzTemp : CACHE_BEAN_CLASS_DO_NOT_DROP) {
					if (clazz == clazzTemp) {
						doNotDrop = true;
						break;
					}
				}
				if (doNotDrop == false) {
					TableUtils.clearTable(connectionSource, clazz);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
