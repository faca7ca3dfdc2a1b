/*
 * Provides a process-wide cache facade over one ORMLite database helper. Every write first makes
 * sure the table for the class exists, then goes through that class's DAO. SQL and other errors
 * are caught and printed, never thrown. Callers see failure only as a null list or object, -1 from
 * delete, or no effect at all.
 */
package com.cytavo.official.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class DataCacheManager {

	private static DataCacheManager instance;

	private DatabaseHelper mDatabaseHelper;

	private DataCacheManager(Context context) {
		mDatabaseHelper = new DatabaseHelper(context);
	}

	/**
	 * A synchronized lazy singleton. It hands the application context to the helper, so a Context
	 * passed on the first call is not kept.
	 */
	public static synchronized DataCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataCacheManager(context.getApplicationContext());
		}
		return instance;
	}

	public void clearDataCache() {
		mDatabaseHelper.clearDataCache();
	}

	/**
	 * 清空指定对象表中的数据
	 */
	public void clearDataCache(Class<?> clazz) {
		try {
			TableUtils.clearTable(mDatabaseHelper.getConnectionSource(), clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入一条
	 */
	public <T> void insert(T obj, Class<T> clazz) {
		if (obj == null) {
			return;
		}
		try {
			TableUtils.createTableIfNotExists(
					mDatabaseHelper.getConnectionSource(), obj.getClass());
			Dao<T, ?> dao = mDatabaseHelper.getDao(clazz);
			dao.create(obj);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存或更新一条
	 */
	public <T> void saveOrUpdate(Class<T> clazz, T object) {
		if (object == null) {
			return;
		}
		try {
			TableUtils.createTableIfNotExists(
					mDatabaseHelper.getConnectionSource(), clazz);
			Dao<T, ?> dao = mDatabaseHelper.getDao(clazz);
			dao.createOrUpdate(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入多条
	 */
	public <T> void insert(Class<T> clazz, List<T> objs, boolean isNeedClear) {
		if (objs == null || objs.isEmpty()) {
			return;
		}
		try {
			// The lock makes create, optional clear and insert one step against other bulk inserts
			// on this instance. Rows are created one at a time, so an exception stops the loop and
			// rows already created remain.
			synchronized (this) {
				TableUtils.createTableIfNotExists(
						mDatabaseHelper.getConnectionSource(), clazz);
				if (isNeedClear) {
					TableUtils.clearTable(
							mDatabaseHelper.getConnectionSource(), clazz);
				}
				Dao<T, ?> dao = mDatabaseHelper.getDao(clazz);
				for (T obj : objs) {
					dao.create(obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定
	 */
	public <T> int delete(T obj, Class<T> clazz) {
		// Returns 0 for a null obj, the DAO's deleted-row count on success, and -1 when SQL fails.
		if (obj == null) {
			return 0;
		}
		try {
			TableUtils.createTableIfNotExists(
					mDatabaseHelper.getConnectionSource(), obj.getClass());
			Dao<T, ?> dao = mDatabaseHelper.getDao(clazz);
			int ret = dao.delete(obj);
			return ret;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 根据id删除
	 */
	public <T> void deleteByID(int id, Class<T> clazz) {
		try {
			TableUtils.createTableIfNotExists(
					mDatabaseHelper.getConnectionSource(), clazz);
			// The id is used as an Integer key, so this fits only classes whose id column is an
			// int.
			Dao<T, Integer> dao = mDatabaseHelper.getDao(clazz);
			dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询所有
	 */
	public <T> List<T> selectAll(Class<T> clazz) {
		// Reads do not create the table, so a missing table makes the DAO fail and null is
		// returned instead of an empty list.
		try {
			Dao<T, ?> dao = mDatabaseHelper.getDao(clazz);
			return dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询所有等值条件
	 */
	public <T> List<T> selectAllForEq(Class<T> clazz, String colName,
			Object value) {
		try {
			Dao<T, ?> dao = mDatabaseHelper.getDao(clazz);
			return dao.queryForEq(colName, value);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据ID查询
	 */
	public <T> T selectByID(Class<T> clazz, int id) {

		try {
			Dao<T, Integer> dao = mDatabaseHelper.getDao(clazz);
			return dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

}
