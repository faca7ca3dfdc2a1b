/*
 * greenDAO data-access class that caches user profiles in the PROFILE table, keyed by user id.
 * createTable and dropTable manage the table. bindValues writes an MProfile into a statement and
 * the readEntity overloads rebuild one from a cursor, all in the same column order: UID, NAME,
 * AVATAR, SCHOOL_CORP, MAJOR_POSITION, USER_TYPE, IS_OPENACCOUNT. The base AbstractDao drives
 * these hooks during its insert, load and query calls. It uses getKey and readKey for the UID
 * primary key, and updateKeyAfterInsert to store a key that the database assigns.
 */
package com.cytavo.official.cache.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.official.cache.im.model.MProfile;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ProfileDao extends AbstractDao<MProfile, Long> {

	public static final String TABLENAME = "PROFILE";

	/**
	 * Properties of entity MProfile.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals 0 to 6 must match both the column order of createTable and the cursor offsets
		 * read in readEntity; the last argument is the column name that generated queries use.
		 */
		public final static Property UId = new Property(0, Long.class,
				"uId", true, "UID");
		public final static Property Name = new Property(1, String.class,
				"name", false, "NAME");
		public final static Property Avatar = new Property(2, String.class,
				"avatar", false, "AVATAR");
		public final static Property SchoolOrCorp = new Property(3, String.class,
				"schoolOrCorp", false, "SCHOOL_CORP");
		public final static Property MajorOrPosition = new Property(4, String.class,
				"majorOrPosition", false, "MAJOR_POSITION");
		public final static Property UserType = new Property(5, String.class,
				"userType", false, "USER_TYPE");
		public final static Property IsOperAccount = new Property(6, String.class,
				"isOperAccount", false, "IS_OPENACCOUNT");
	};

	public ProfileDao(DaoConfig config) {
		super(config);
	}

	public ProfileDao(DaoConfig config, AbstractDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// UID is INTEGER PRIMARY KEY, the SQLite rowid alias, so a row inserted without a UID
		// value gets a new id; USER_TYPE and IS_OPENACCOUNT are integer columns.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' ("
				+ "'UID' INTEGER PRIMARY KEY," + // 0: uId
				"'NAME' TEXT," + // 1: name
				"'AVATAR' TEXT," + // 2: avatar
				"'SCHOOL_CORP' TEXT," + // 3: schoolOrCorp
				"'MAJOR_POSITION' TEXT," + // 4: majorOrPosition
				"'USER_TYPE' INTEGER," + // 5: userType
				"'IS_OPENACCOUNT' INTEGER);"); // 6: isOperAccount
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'"
				+ TABLENAME + "'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, MProfile entity) {
		// Clearing first makes any null field bind as NULL rather than a value left over from the
		// previous entity on the reused statement.
		stmt.clearBindings();

		// Bind indexes 1 to 7 follow the createTable column order; a null value is skipped, so
		// after clearBindings it stays NULL.
		Integer uId = entity.getUid();
		if (uId != null) {
			stmt.bindLong(1, uId);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		String avatar = entity.getAvatar();
		if (avatar != null) {
			stmt.bindString(3, avatar);
		}

		String schoolOrCorp = entity.getSchoolOrCorp();
		if (schoolOrCorp != null) {
			stmt.bindString(4, schoolOrCorp);
		}
		String majorOrPosition = entity.getMajorOrPosition();
		if (majorOrPosition != null) {
			stmt.bindString(5, majorOrPosition);
		}

		// userType and isOperAccount are bound as longs, matching their INTEGER columns.
		Integer userType = entity.getUserType();
		if (userType != null) {
			stmt.bindLong(6, userType);
		}
		
		Integer operAccount = entity.getIsOperAccount();
		if (operAccount != null) {
			stmt.bindLong(7, operAccount);
		}
	}

	/** @inheritdoc */
	@Override
	protected Long readKey(Cursor cursor, int offset) {
		// Reads only the UID column at the given offset; a NULL there gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	protected MProfile readEntity(Cursor cursor, int offset) {
		// Reads columns offset through offset+6 in table order. NULL text columns stay null, while
		// a NULL UID, USER_TYPE or IS_OPENACCOUNT becomes 0. For example, a row with UID 5, NAME
		// 'A', a NULL AVATAR and a NULL USER_TYPE gives uid 5, name "A", avatar null and userType
		// 0.
		MProfile entity = new MProfile();
		entity.setUid(cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setSchoolOrCorp(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setMajorOrPosition(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
		entity.setUserType(cursor.isNull(offset + 5) ? 0 : cursor
				.getInt(offset + 5));
		entity.setIsOperAccount(cursor.isNull(offset + 6) ? 0 : cursor
				.getInt(offset + 6));
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, MProfile entity, int offset) {
		// Uses the same mapping as above but fills an existing entity in place, so every field is
		// overwritten, with null or 0 where the column is NULL.
		entity.setUid(cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setSchoolOrCorp(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setMajorOrPosition(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
		entity.setUserType(cursor.isNull(offset + 5) ? 0 : cursor
				.getInt(offset + 5));
		entity.setIsOperAccount(cursor.isNull(offset + 6) ? 0 : cursor
				.getInt(offset + 6));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(MProfile entity, long rowId) {
		// Runs after an insert because isEntityUpdateable is true; the rowid is stored narrowed to
		// int, while the full long is returned as the key.
		entity.setUid((int)rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	protected Long getKey(MProfile entity) {
		// A null entity gives a null key; otherwise the uid is boxed as a Long to match the dao's
		// key type.
		if (entity != null) {
			return Long.valueOf(entity.getUid());
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returning true lets the base class call updateKeyAfterInsert and write into entity
		// instances.
		return true;
	}

}
