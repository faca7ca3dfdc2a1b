/*
 * Stores one user profile in the local SQLite "user" table and falls back to a key-value data
 * cache under the id DEFAULT_ID when the table is empty or a database call fails. DatabaseCenter
 * owns the DatabaseHelper and the Context. Each UserDao method opens its own database handle and
 * closes it in a finally block, so no handle is kept between calls. insertUser, queryUser,
 * deleteAllUsers and updateByUid do the real work, and the other UserDao methods only delegate to
 * them.
 */
package com.cytavo.official.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.bean.User;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.crash.CrashHandler;

public class DatabaseCenter {

	private DatabaseHelper dbHelper;

	/**
	 * Cache key for the fallback copy of the user in DataCacheManager; insertUser writes under it
	 * and queryUser reads under it, so both meet on the same entry.
	 */
	public static final int DEFAULT_ID = 0;
	private static final String TAG = "DatabaseCenter";
	/**
	 * Needed for DataCacheManager.getInstance; the constructor hands the same context to the
	 * helper.
	 */
	protected Context context;

	/**
	 * A non-static inner class, so it can reach dbHelper, context and the close helpers of its
	 * enclosing DatabaseCenter.
	 */
	public class UserDao {

		/**
		 * The lock is this UserDao object, and getUserDao returns a new instance on each call, so
		 * only calls made on one shared instance are serialized.
		 */
		public synchronized boolean insertUser(User user) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			boolean result = false;
			try {
				db = dbHelper.getWritableDatabase();
				ContentValues cv = User.getUserValues(user);
				// SQLiteDatabase.insert reports failure as the row id -1 instead of throwing, so
				// that case returns false without touching the cache.
				long row = db.insert("user", null, cv);
				result = (row != -1);
			} catch (Exception e) {
				e.printStackTrace();
				CrashHandler.saveCrashLog(e);
				// Only an exception reaches this path: the user is given the fallback id and
				// written to the data cache, which queryUser reads when the table gives nothing.
				user.setCacheId(DEFAULT_ID);
				DataCacheManager.getInstance(context).saveOrUpdate(User.class,
						user);
				result = false;
			} finally {
				closeCursor(cursor);
				closeDatabase(db);
			}
			return result;
		}

		/**
		 * Never returns null: it returns the first row of the table if there is one, else the
		 * cached copy under DEFAULT_ID, else an empty User. Only the first row is read, and any
		 * further rows are ignored.
		 */
		public User queryUser() {
			SQLiteDatabase db = null;
			Cursor c = null;
			User user = new User();
			try {

				db = dbHelper.getReadableDatabase();
				c = db.query("user", null, null, null, null, null,
						null);
				// A null or empty cursor skips the column reads and goes to the cache fallback in
				// the else branch.
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					// Each column is looked up by name. Any exception while reading, such as from
					// a column absent in an older schema, goes to the catch block, where a cached
					// copy replaces the partly filled user only if one exists.
					int index = c.getColumnIndex("uid");
					String uid = c.getString(index);
					user.setUserId(uid);

					index = c.getColumnIndex("email");
					String email = c.getString(index);
					user.setEmail(email);

					index = c.getColumnIndex("name");
					String name = c.getString(index);
					user.setUserName(name);

					index = c.getColumnIndex("mobile");
					String mobile = c.getString(index);
					user.setMobile(mobile);

					index = c.getColumnIndex("avatar_30");
					String avatar = c.getString(index);
					user.setAvatar(avatar);

					index = c.getColumnIndex("school_name");
					String schoolName = c.getString(index);
					user.setSchoolName(schoolName);

					index = c.getColumnIndex("major");
					int major = c.getInt(index);
					user.setMajor(major);

					index = c.getColumnIndex("start_date");
					long startDate = c.getLong(index);
					user.setStartDate(startDate);

					index = c.getColumnIndex("major_name");
					String majorName = c.getString(index);
					user.setMajorName(majorName);

					index = c.getColumnIndex("shenfen");
					String shenfen = c.getString(index);
					user.setShenFen(shenfen);

					index = c.getColumnIndex("degree");
					int degree = c.getInt(index);
					user.setDegree(degree);

					index = c.getColumnIndex("userType");
					int userType = c.getInt(index);
					user.setUserType(userType);

					index = c.getColumnIndex("user_id");
					String userId = c.getString(index);
					user.setUserId(userId);

					index = c.getColumnIndex("t");
					String t = c.getString(index);
					user.setT(t);

					index = c.getColumnIndex("indentity");
					int indentity = c.getInt(index);
					user.setIdentity(indentity);

					index = c.getColumnIndex("corp_name");
					String corpName = c.getString(index);
					user.setCorpName(corpName);

					index = c.getColumnIndex("position");
					String position = c.getString(index);
					user.setPosition(position);

					index = c.getColumnIndex("sex");
					int sex = c.getInt(index);
					user.setSex(sex);
					
					index = c.getColumnIndex("positionIndustry");
					int positionIndustry = c.getInt(index);
					user.setPositionIndustry(positionIndustry);
					
					index = c.getColumnIndex("positionIndustryName");
					String positionIndustryName = c.getString(index);
					user.setPositionIndustryName(positionIndustryName);
					
					
				} else {
					User caches = DataCacheManager.getInstance(context)
							.selectByID(User.class, DEFAULT_ID);
					if (caches != null) {
						user = caches;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				CrashHandler.saveCrashLog(e);
				User caches = DataCacheManager.getInstance(context).selectByID(
						User.class, DEFAULT_ID);
				if (caches != null) {
					user = caches;
				}
			} finally {
				closeCursor(c);
				closeDatabase(db);
			}
			return user;
		}

		/**
		 * Clears both stores, the table first and the data cache second; if the delete throws, the
		 * cache is left as it was.
		 */
		public void deleteAllUsers() {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.delete("user", null, null);
				DataCacheManager.getInstance(context).clearDataCache(
						User.class);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			} finally {
				closeDatabase(db);
			}
		}

		/**
		 * update returns the number of rows changed, so 0 means no row had this uid and false is
		 * returned, as on an exception. The return inside try still runs the finally close.
		 */
		public boolean updateByUid(User user, String uid) {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				ContentValues cv = User.getUserValues(user);
				long row = db.update("user", cv, "uid=?",
						new String[] { uid });
				if (row <= 0) {
					return false;
				}
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
				return false;
			} finally {
				closeDatabase(db);
			}
			return true;
		}

		/**
		 * These methods are aliases: save inserts, saveUser updates by uid, the four getters all
		 * run queryUser, and clear and deleteAll both run deleteAllUsers.
		 */
		public boolean save(User user) {
			return insertUser(user);
		}

		public boolean saveUser(User user, String uid) {
			return updateByUid(user, uid);
		}

		public User getUser() {
			return queryUser();
		}

		public User getCurrentUser() {
			return queryUser();
		}

		public User queryCurrentUser() {
			return queryUser();
		}

		public User load() {
			return queryUser();
		}

		public void clear() {
			deleteAllUsers();
		}

		public void deleteAll() {
			deleteAllUsers();
		}

	}

	/**
	 * Each call builds a fresh UserDao with no state of its own, so every instance shares only the
	 * enclosing helper and context.
	 */
	public UserDao getUserDao() {
		return new UserDao();
	}

	public UserDao getUserStore() {
		return getUserDao();
	}

	public DatabaseCenter(Context context) {
		dbHelper = new DatabaseHelper(context);
		this.context = context;
	}

	/**
	 * Close failures are logged and swallowed, so cleanup in a finally block never replaces a
	 * method's result with an exception.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null && cursor.isClosed() == false) {
			try {
				cursor.close();
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Public, unlike closeCursor, and it follows the same log-and-swallow rule. Null is ignored,
	 * so callers can pass a handle whose open failed.
	 */
	public void closeDatabase(SQLiteDatabase db) {
		if (null != db) {
			try {
				db.close();
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}
		}
	}

}
