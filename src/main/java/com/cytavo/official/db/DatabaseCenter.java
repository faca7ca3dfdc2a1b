/*
 * Wraps CampusDBHelper to store the signed-in user and to mark recruitment items and positions as
 * read. Every method gets a database from the helper, does one query, insert, update or delete,
 * and closes the cursor and database in finally, so no handle outlives the call. User saves and
 * reads fall back on DataCacheManager under GLOABEL_ID when the database step throws or, for
 * reads, finds no row. Failures are caught and turned into false, an empty User or a printed stack
 * trace instead of reaching the caller.
 */
package com.cytavo.official.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.util.LogUtils;

import java.util.ArrayList;

/**
 * 数据库控制中心
 */
public class DatabaseCenter {
	/*** 数据库操作类 **/
	private CampusDBHelper mDBHelper;
	private static final String TAG = "DatabaseCenter";
	protected Context mContext;

	private static final String GZTableName = "guanzhu_info"; // 关注的表名

	private static final String RecrInfoTableName = "colect_info"; // 招聘信息表名

	private static final String StrategyTableName = "strategy_colect_info"; // 秘籍的表名

	/**
	 * Cache id under which save stores a single User in DataCacheManager and query reads it back.
	 */
	public static final int GLOABEL_ID = 0; // 全局的pk num

	/**
	 * Only builds the helper; no database file is opened until a method asks for one.
	 */
	public DatabaseCenter(Context context) {
		mDBHelper = new CampusDBHelper(context);
		this.mContext = context;
	}

	/**
	 * Returns a fresh UserControl each call, all sharing this center's helper and context;
	 * synchronized methods on it lock only that UserControl object.
	 */
	public UserControl getUserControl() {
		return new UserControl();
	}

	/**
	 * 用户信息表
	 */
	public class UserControl {

		public UserControl() {
		}

		/**
		 * Inserts the values built by User.getUserValues; insert gives -1 for a refused row, which
		 * returns false.
		 */
		public synchronized boolean save(User user) {
			SQLiteDatabase db = null;
			Cursor c = null;
			boolean flag = false;
			try {
				db = mDBHelper.getWritableDatabase();
				long result = db.insert("user", null, User.getUserValues(user));
				if (result == -1) {
					return flag;
				} else {
					flag = true;
				}
			} catch (Exception e) {
				// When the database step throws, the user is cached under GLOABEL_ID so query can
				// still return it, and save reports false.
				user.setCacheId(GLOABEL_ID);
				DataCacheManager.getInstance(mContext).saveOrUpdate(User.class,
						user);
			} finally {
				closeCursor(c);
				closeDB(db);
			}

			return flag;
		}

		/**
		 * 删除User表内的所有数据
		 */
		public void delete() {
			// Clears both sources query reads from: every row of user and the cached User entries.
			SQLiteDatabase db = null;
			try {
				db = mDBHelper.getWritableDatabase();
				db.delete("user", null, null);
				DataCacheManager.getInstance(mContext).clearDataCache(User.class);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDB(db);
			}
		}

		/**
		 * 从数据库表中查询数据
		 */
		public User query() {
			// define a object of User
			User user = new User();
			// Never returns null: it yields the first user row, else the cached GLOABEL_ID user,
			// else an empty User. An exception anywhere in the read also falls back to the cache.
			SQLiteDatabase db = null;
			Cursor cursor = null;

			try {
				db = mDBHelper.getReadableDatabase();
				cursor = db.query("user", null, null, null, null, null, null);
				if (cursor != null && cursor.getCount() > 0) {
					// Only the first row is read; any further rows in user are ignored.
					cursor.moveToFirst();
					user.setUserId(cursor.getString(cursor
							.getColumnIndex("uid")));// user id
					user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
					user.setUserName(cursor.getString(cursor.getColumnIndex("name")));
					user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
					user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar_30")));
					user.setSchoolName(cursor.getString(cursor
							.getColumnIndex("school_name")));
					user.setMajor(cursor.getInt(cursor.getColumnIndex("major")));
					user.setStartDate(cursor.getLong(cursor
							.getColumnIndex("start_date")));
					user.setMajorName(cursor.getString(cursor
							.getColumnIndex("major_name")));
					user.setShenFen(cursor.getString(cursor
							.getColumnIndex("shenfen")));
					user.setDegree(cursor.getInt(cursor.getColumnIndex("degree")));
					user.setUserType(cursor.getInt(cursor
							.getColumnIndex("userType")));
					// This second setUserId replaces the uid value set above, so the returned id
					// comes from the user_id column.
					user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					user.setT(cursor.getString(cursor.getColumnIndex("t")));
					user.setIdentity(cursor.getInt(cursor
									.getColumnIndex("indentity")));
					user.setCorpName(cursor.getString(cursor
									.getColumnIndex("corp_name")));
					user.setPosition(cursor.getString(cursor
									.getColumnIndex("position")));
					user.setSex(cursor.getInt(cursor.getColumnIndex("sex")));

				} else {
					User _user = DataCacheManager.getInstance(mContext)
							.selectByID(User.class, GLOABEL_ID);
					if (_user != null) {
						user = _user;
					}
				}
			} catch (Exception e) {
				User _user = DataCacheManager.getInstance(mContext).selectByID(
						User.class, GLOABEL_ID);
				if (_user != null) {
					user = _user;
				}
			} finally {

				closeCursor(cursor);
				closeDB(db);
			}

			return user;
		}

		/**
		 * 更新User表内的所有数据
		 */
		public boolean update(User user, String userId) {
			// Writes all values from User.getUserValues into rows whose uid equals userId. update
			// reports the number of rows changed, so a call matching no uid gives 0 and still
			// returns true; only an exception leaves false.
			boolean updateResult = false;
			SQLiteDatabase db = null;
			try {
				db = mDBHelper.getWritableDatabase();
				// update data
				long result = db.update("user", User.getUserValues(user),
						"uid=?", new String[] { userId });
				if (result == -1) {
					updateResult = false;
				} else {
					updateResult = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDB(db);
			}

			return updateResult;
		}

		/**
		 * 更新绑定平台
		 */
		public boolean updateBindPlatforms(ArrayList<Integer> list, String userId) {
			// Joins the ids with commas and no trailing comma: [1, 3, 5] becomes "1,3,5", and an
			// empty list stores an empty string. A null list throws inside the try and returns
			// false.
			boolean updateResult = false;
			SQLiteDatabase db = null;
			try {
				db = mDBHelper.getWritableDatabase();
				// 设置绑定平台
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					if (i == list.size() - 1) {
						buffer.append("" + String.valueOf(list.get(i)));
					} else {
						buffer.append(String.valueOf(list.get(i)) + ",");
					}
				}
				ContentValues values = new ContentValues();
				values.put("bind_platforms", buffer.toString());

				// update data
				long result = db.update("user", values, "uid=?",
						new String[] { userId });
				if (result == -1) {
					updateResult = false;
				} else {
					updateResult = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDB(db);
			}

			return updateResult;
		}

		/**
		 * 更新绑定平台
		 */
		public boolean updateBindPlatforms(String bindPlatforms, String userId) {
			// Stores bindPlatforms unchanged, for callers that already hold the comma-joined form.
			boolean updateResult = false;
			SQLiteDatabase db = null;
			try {
				db = mDBHelper.getWritableDatabase();
				// 设置绑定平台
				ContentValues values = new ContentValues();
				values.put("bind_platforms", bindPlatforms);

				// update data
				long result = db.update("user", values, "uid=?", new String[]{
						userId});
				if (result == -1) {
					updateResult = false;
				} else {
					updateResult = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDB(db);
			}

			return updateResult;
		}

	}

	/**
	 * 关闭数据库
	 * @param db
     */
	public void closeDB(SQLiteDatabase db) {
		// Closes a non-null database, printing rather than rethrowing any failure, so it adds no
		// exception to callers' finally blocks.
		try {
			if (db != null) {
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			db = null;
		}
	}

	/**
	 * 判断是否已经阅读

	 * @return
     */
	public synchronized boolean isAlreadyPostionRead(String pid) {
		// True when any already_read_postion row has jid equal to pid; a query error is logged and
		// treated as unread. The finally block still closes the cursor and database after each
		// return.
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = mDBHelper.getReadableDatabase();
			cursor = db.query("already_read_postion", null, "jid=?", new String[]{pid}, null, null, null);

			if (cursor == null) {
				return false;
			}
			if (cursor.getCount() <= 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
			return false;
		} finally {
			closeCursor(cursor);
			closeDB(db);
		}
	}

	/**
	 * 判断是否已经阅读
	 * @param pid
	 * @return
     */
	public synchronized boolean isAlreadyRead(String pid) {
		// Same check against already_read, keyed on recr_id.
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = mDBHelper.getReadableDatabase();
			cursor = db.query("already_read", null, "recr_id=?", new String[]{pid}, null, null, null);

			if (cursor == null) {
				return false;
			}
			if (cursor.getCount() <= 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
			return false;
		} finally {
			closeCursor(cursor);
			closeDB(db);
		}
	}

	/**
	 * 保存职位阅读

	 */
	public void savePostionAlreadyRead(String jid) {
		// Inserts jid only when isAlreadyPostionRead finds no row; that check opens and closes its
		// own database before this one opens a writable one. Errors are printed and dropped.
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			if (isAlreadyPostionRead(jid)) {
				return ;
			}

			ContentValues values = new ContentValues();
			db = mDBHelper.getWritableDatabase();
			values.put("jid", jid);
			db.insert("already_read_postion", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDB(db);
		}
	}

	/**
	 * 保存已读

	 */
	public void saveAlreadyRead(String recrId) {
		// Same flow for recruitment ids in already_read; a failure is also logged under the
		// Mydatabase tag.
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			if (isAlreadyRead(recrId)) {
				return ;
			}

			ContentValues values = new ContentValues();
			db = mDBHelper.getWritableDatabase();
			values.put("recr_id", recrId);
			db.insert("already_read", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("Mydatabase", e.toString());
		} finally {
			closeCursor(cursor);
			closeDB(db);
		}
	}

	/**
	 * 关闭游标
	 * @param cursor
	 */
	private void closeCursor(Cursor cursor) {
		// Skips cursors that are null or already closed, so it can run in every finally block
		// whatever the try reached.
		try {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			} ;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor = null;
		}
	}

}
