/*
 * Keeps chat messages in SQLite with one table per conversation. The table name is the
 * conversation id with every character other than an ASCII letter or digit replaced by an
 * underscore. Every per-conversation method except deleteAll gets its table through table(), which
 * runs CREATE TABLE IF NOT EXISTS first, so a new conversation reads as empty instead of failing.
 * toValues and readMessage convert an MMessage to and from the same column set, storing CONTENT as
 * JSON text. The int-uid overloads turn a peer uid into a conversation id with
 * ImUtils.reGroupSingleId and then call the String version.
 */
package com.cytavo.official.cache.im.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.util.ImUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * 消息表：每个会话一张表 MMESSAGE_{会话id}
 */
public class MMessageDao {

	/**
	 * Shared by every message table; getMessageTableList matches it with an escaped LIKE so the
	 * underscore is taken literally.
	 */
	private static final String TABLE_PREFIX = "MMESSAGE_";

	private static MMessageDao instance;

	/**
	 * Lazily creates the single instance; synchronized so two threads cannot each create one, and
	 * the instance methods then synchronize on that one object.
	 */
	public static synchronized MMessageDao getInstance() {
		if (instance == null) {
			instance = new MMessageDao();
		}
		return instance;
	}

	private SQLiteDatabase getDatabase() {
		// Looked up from DaoUtils on every call; no database reference is kept in this class.
		return DaoUtils.getManagerDao(CytavoApp.getInstance()).getDaoSession().getDatabase();
	}

	/** 会话的消息表名，表不存在时创建 */
	private static String tableName(String conversationId) {
		// Example: "abc-12.x" becomes "MMESSAGE_abc_12_x". Ids that differ only in replaced
		// characters therefore share one table, and the result can never contain the single quote
		// that table() and deleteAll wrap around it.
		return TABLE_PREFIX + conversationId.replaceAll("[^0-9A-Za-z]", "_");
	}

	private String table(SQLiteDatabase db, String conversationId) {
		// Runs the CREATE statement on every call, so callers never need to check whether the
		// table exists; the column list must stay in step with toValues and readMessage.
		String name = tableName(conversationId);
		// SQLITE_ID is the local key used by every update and delete here; ID is a separate
		// integer that only isContainsByMessageId searches.
		db.execSQL("CREATE TABLE IF NOT EXISTS '" + name + "' (" //
				+ "'SQLITE_ID' INTEGER PRIMARY KEY AUTOINCREMENT," //
				+ "'ID' INTEGER," //
				+ "'FROM_UID' INTEGER," //
				+ "'TO_UID' INTEGER," //
				+ "'SID_TYPE' INTEGER," //
				+ "'SID_SUBTYPE' INTEGER," //
				+ "'SID' INTEGER," //
				+ "'MSG_TYPE' INTEGER," //
				+ "'CLIENT_MSG_ID' TEXT," //
				+ "'CONTENT' TEXT," //
				+ "'CREATE_DATE' INTEGER," //
				+ "'SHOW_TIME' INTEGER," //
				+ "'STATUS' INTEGER," //
				+ "'IS_READ' INTEGER," //
				+ "'READ_STATUS' INTEGER," //
				+ "'ARRIVED_TIME' INTEGER," //
				+ "'VALID' INTEGER," //
				+ "'SHOW_APPS' INTEGER);");
		return name;
	}

	/** 旧代码以对方uid标记单聊会话 */
	private static String single(int uid) {
		// The conversation id used for a one-to-one chat, derived from the peer uid.
		return ImUtils.reGroupSingleId(uid);
	}

	public static ArrayList<String> getMessageTableList(SQLiteDatabase db) {
		ArrayList<String> tables = new ArrayList<String>();
		// ESCAPE '\' makes the underscore after MMESSAGE literal; a bare "_" in LIKE would match
		// any one character.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE 'MMESSAGE\\_%' ESCAPE '\\'", null);
		try {
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
		} finally {
			// The cursor is closed in finally, so it is released even if reading a row throws.
			c.close();
		}
		return tables;
	}

	private static ContentValues toValues(MMessage m) {
		// SQLITE_ID is never put, so insert gets a fresh autoincrement key and update never
		// rewrites the key.
		ContentValues cv = new ContentValues();
		cv.put("ID", m.id);
		cv.put("FROM_UID", m.fromUid);
		cv.put("TO_UID", m.toUid);
		cv.put("SID_TYPE", m.sidType);
		cv.put("SID_SUBTYPE", m.sidSubType);
		cv.put("SID", m.sid);
		cv.put("MSG_TYPE", m.msgType);
		cv.put("CLIENT_MSG_ID", m.clientMsgId);
		// The JSON object is stored as its text form; a null object becomes SQL NULL.
		cv.put("CONTENT", m.content == null ? null : m.content.toString());
		cv.put("CREATE_DATE", m.createDate);
		cv.put("SHOW_TIME", m.showTime);
		cv.put("STATUS", m.status);
		cv.put("IS_READ", m.isRead);
		cv.put("READ_STATUS", m.readStatus);
		cv.put("ARRIVED_TIME", m.arrivedTime);
		// The boolean is stored as 1 or 0 and read back in readMessage by comparing to 1.
		cv.put("VALID", m.valid ? 1 : 0);
		cv.put("SHOW_APPS", m.showApps);
		return cv;
	}

	private static MMessage readMessage(Cursor c, String conversationId) {
		MMessage m = new MMessage();
		// The conversation id is not a column, so the caller passes it in to be set on each
		// message.
		m.conversationId = conversationId;
		m.sqliteId = c.getLong(c.getColumnIndex("SQLITE_ID"));
		m.id = c.getInt(c.getColumnIndex("ID"));
		m.fromUid = c.getInt(c.getColumnIndex("FROM_UID"));
		m.toUid = c.getInt(c.getColumnIndex("TO_UID"));
		m.sidType = c.getInt(c.getColumnIndex("SID_TYPE"));
		m.sidSubType = c.getInt(c.getColumnIndex("SID_SUBTYPE"));
		m.sid = c.getInt(c.getColumnIndex("SID"));
		m.msgType = c.getInt(c.getColumnIndex("MSG_TYPE"));
		m.clientMsgId = c.getString(c.getColumnIndex("CLIENT_MSG_ID"));
		String content = c.getString(c.getColumnIndex("CONTENT"));
		// Text that parses to JSON other than an object makes getAsJsonObject throw; NULL gives a
		// null content.
		m.content = content == null ? null : JsonParser.parseString(content).getAsJsonObject();
		m.createDate = c.getLong(c.getColumnIndex("CREATE_DATE"));
		m.showTime = c.getInt(c.getColumnIndex("SHOW_TIME"));
		m.status = c.getInt(c.getColumnIndex("STATUS"));
		m.isRead = c.getInt(c.getColumnIndex("IS_READ"));
		m.readStatus = c.getInt(c.getColumnIndex("READ_STATUS"));
		m.arrivedTime = c.getLong(c.getColumnIndex("ARRIVED_TIME"));
		// Any stored value other than 1 reads as false.
		m.valid = c.getInt(c.getColumnIndex("VALID")) == 1;
		m.showApps = c.getInt(c.getColumnIndex("SHOW_APPS"));
		return m;
	}

	public synchronized MMessage insert(MMessage message, String conversationId) {
		SQLiteDatabase db = getDatabase();
		// SQLiteDatabase.insert returns -1 on failure, and this method then returns null without
		// changing the passed message.
		long rowId = db.insert(table(db, conversationId), null, toValues(message));
		if (rowId == -1) {
			return null;
		}
		// On success the same object is filled with its new key and conversation and returned.
		message.sqliteId = rowId;
		message.conversationId = conversationId;
		return message;
	}

	public synchronized void update(MMessage message, String conversationId) {
		SQLiteDatabase db = getDatabase();
		// Rewrites every mapped column of the row whose SQLITE_ID equals message.sqliteId; if no
		// row has that key, nothing changes and no error is raised.
		db.update(table(db, conversationId), toValues(message), "SQLITE_ID=?", new String[]{String.valueOf(message.sqliteId)});
	}

	public void update(MMessage message, int uid) {
		update(message, single(uid));
	}

	public synchronized void updateStatus(long sqliteId, int status, String conversationId) {
		SQLiteDatabase db = getDatabase();
		ContentValues cv = new ContentValues();
		cv.put("STATUS", status);
		// Changes only STATUS and leaves every other column as stored.
		db.update(table(db, conversationId), cv, "SQLITE_ID=?", new String[]{String.valueOf(sqliteId)});
	}

	public void updateStatus(long sqliteId, int status, int uid) {
		updateStatus(sqliteId, status, single(uid));
	}

	public synchronized void updateStatusAndArrivedtimeAndId(long sqliteId, int status, long arrivedTime, int id, String conversationId) {
		SQLiteDatabase db = getDatabase();
		ContentValues cv = new ContentValues();
		cv.put("STATUS", status);
		cv.put("ARRIVED_TIME", arrivedTime);
		cv.put("ID", id);
		// All three columns change in one UPDATE on the row with that key.
		db.update(table(db, conversationId), cv, "SQLITE_ID=?", new String[]{String.valueOf(sqliteId)});
	}

	public void updateStatusAndArrivedtimeAndId(long sqliteId, int status, long arrivedTime, int id, int uid) {
		updateStatusAndArrivedtimeAndId(sqliteId, status, arrivedTime, id, single(uid));
	}

	/** 更新会话中好友请求消息(msgType 17)的处理状态 */
	public synchronized void updateContentFriend(String conversationId, int status) {
		// Reads every row with MSG_TYPE 17 and sets or replaces the "status" property in its JSON
		// content. A null content becomes {"status":n}. Only CONTENT is written back, keyed by
		// SQLITE_ID, while the cursor is still open.
		SQLiteDatabase db = getDatabase();
		String table = table(db, conversationId);
		Cursor c = db.query(table, null, "MSG_TYPE=17", null, null, null, null);
		try {
			while (c.moveToNext()) {
				MMessage m = readMessage(c, conversationId);
				if (m.content == null) {
					m.content = new JsonObject();
				}
				m.content.addProperty("status", status);
				ContentValues cv = new ContentValues();
				cv.put("CONTENT", m.content.toString());
				db.update(table, cv, "SQLITE_ID=?", new String[]{String.valueOf(m.sqliteId)});
			}
		} finally {
			c.close();
		}
	}

	private boolean exists(String conversationId, String where, String arg) {
		SQLiteDatabase db = getDatabase();
		// The limit "1" stops after the first match, because only presence matters.
		Cursor c = db.query(table(db, conversationId), new String[]{"SQLITE_ID"}, where, new String[]{arg}, null, null, null, "1");
		try {
			// moveToFirst is true only when at least one row matched.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public synchronized boolean isContainsByMessageId(String conversationId, int id) {
		// The int id is bound as a string argument and compared against the ID column.
		return exists(conversationId, "ID=?", String.valueOf(id));
	}

	public boolean isContainsByMessageId(int uid, int id) {
		return isContainsByMessageId(single(uid), id);
	}

	public synchronized boolean isContainsByClientMsgId(String conversationId, String clientMsgId) {
		// Matches on the client-side id column instead of ID.
		return exists(conversationId, "CLIENT_MSG_ID=?", clientMsgId);
	}

	public synchronized void deleteById(long sqliteId, String conversationId) {
		SQLiteDatabase db = getDatabase();
		// Removes at most one row, since SQLITE_ID is the primary key.
		db.delete(table(db, conversationId), "SQLITE_ID=?", new String[]{String.valueOf(sqliteId)});
	}

	public void deleteById(long sqliteId, int uid) {
		deleteById(sqliteId, single(uid));
	}

	/** 删除会话的全部消息 */
	public synchronized void deleteAll(String conversationId) {
		SQLiteDatabase db = getDatabase();
		// Drops the whole table instead of deleting its rows; it uses tableName directly so the
		// table is not created just to be dropped, and the next table() call recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS '" + tableName(conversationId) + "'");
	}

	public synchronized MMessage queryLastestMessage(String conversationId) {
		SQLiteDatabase db = getDatabase();
		// Newest by CREATE_DATE; on equal dates the higher SQLITE_ID, the later insert, wins.
		// Returns null when the table is empty.
		Cursor c = db.query(table(db, conversationId), null, null, null, null, null, "CREATE_DATE DESC, SQLITE_ID DESC", "1");
		try {
			return c.moveToFirst() ? readMessage(c, conversationId) : null;
		} finally {
			c.close();
		}
	}

	/** 会话中的消息，按时间先后 */
	public synchronized ArrayList<MMessage> queryMessages(String conversationId) {
		// Oldest first, with the same SQLITE_ID tie-break; a new conversation gives an empty list,
		// never null.
		ArrayList<MMessage> list = new ArrayList<MMessage>();
		SQLiteDatabase db = getDatabase();
		Cursor c = db.query(table(db, conversationId), null, null, null, null, null, "CREATE_DATE ASC, SQLITE_ID ASC");
		try {
			while (c.moveToNext()) {
				list.add(readMessage(c, conversationId));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
