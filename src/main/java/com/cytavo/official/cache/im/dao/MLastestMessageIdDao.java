/*
 * greenDAO data-access class for a one-row table that stores the latest message id. The static
 * createTable and dropTable build and remove the MMESSAGEIDINFO table. bindValues, readKey and the
 * readEntity overloads convert between MMessageIdInfo and table rows in the column order ID,
 * MSG_ID. insertOrReplaceLastestMessageId always writes key 1 and getLastestMessageId loads key 1,
 * so the two only work together while both keep that key.
 */
package com.cytavo.official.cache.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cytavo.official.cache.im.model.MMessageIdInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MLastestMessageIdDao extends AbstractDao<MMessageIdInfo, Long> {

	public static final String TABLENAME = "MMESSAGEIDINFO";

	/**
	 * Properties of entity MMessageIdInfo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "Id",
				true, "ID");
		public final static Property MSG_ID = new Property(1, Long.class,
				"msgId", true, "MSG_ID");
	};

	public MLastestMessageIdDao(DaoConfig config) {
		super(config);
	}

	public MLastestMessageIdDao(DaoConfig config, AbstractDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
		// an existing table does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// ID is declared INTEGER PRIMARY KEY, which in SQLite is an alias for the rowid, so a row
		// inserted without an ID gets a new rowid.
		db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' ("
				+ "'ID' INTEGER PRIMARY KEY," + // 0: id
				"'MSG_ID' INTEGER);"); // 1: msgId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'"
				+ TABLENAME + "'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, MMessageIdInfo entity) {
		// greenDAO reuses its cached statements across entities; clearing first makes a null field
		// bind as NULL instead of keeping the previous entity's value.
		stmt.clearBindings();

		Integer idValue = entity.id;
		if (idValue != null) {
			// Parameter indexes are 1-based and follow the column order of createTable: 1 is ID
			// and 2 is MSG_ID.
			stmt.bindLong(1, idValue);
		}

		Integer msgId = entity.msgId;
		if (msgId != null) {
			stmt.bindLong(2, msgId);
		}
	}

	/** @inheritdoc */
	@Override
	protected Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	protected MMessageIdInfo readEntity(Cursor cursor, int offset) {
		MMessageIdInfo entity = new MMessageIdInfo();
		// offset is where this entity's columns begin in the cursor; a NULL in either column is
		// read as 0, not null.
		entity.id = cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0);
		entity.msgId = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, MMessageIdInfo entity, int offset) {
		entity.id = cursor.isNull(offset + 0) ? 0 : cursor.getInt(offset + 0);
		entity.msgId = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(MMessageIdInfo entity, long rowId) {
		// The base class calls this after an insert only because isEntityUpdateable returns true;
		// it writes the new rowid back into the entity, narrowed to int, and returns the full
		// long.
		entity.id = (int) rowId;
		return rowId;
	}

	/** @inheritdoc */
	@Override
	protected Long getKey(MMessageIdInfo entity) {
		if (entity != null) {
			return Long.valueOf(entity.id);
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * synchronized on this dao, so two calls to this method do not interleave.
	 */
	public synchronized void insertOrReplaceLastestMessageId(int lastestId) {
		// a single row with key 1 holds the latest message id
		MMessageIdInfo info = new MMessageIdInfo();
		info.id = 1;
		info.msgId = lastestId;
		// insertOrReplaceInTx runs INSERT OR REPLACE inside a transaction, so the first call
		// creates row 1 and later calls overwrite it; for example, calls with 40 and then 42 leave
		// MSG_ID at 42.
		this.insertOrReplaceInTx(info);
	}

	/**
	 * Loads row 1 by primary key and returns 0 when nothing has been stored yet, and a NULL MSG_ID
	 * also reads as 0, so 0 covers both "none" and a stored zero.
	 */
	public int getLastestMessageId() {
		MMessageIdInfo info = this.load(1L);
		if (info == null) {
			return 0;
		}
		return info.msgId;
	}

}
