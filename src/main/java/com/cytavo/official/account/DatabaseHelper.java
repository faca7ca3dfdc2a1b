/*
 * Defines the schema of the local SQLite database at version 5, and SQLiteOpenHelper decides
 * whether onCreate or onUpgrade runs when the database is first opened. A new database gets the
 * already_read_postion, user and already_read tables in one transaction. An existing older
 * database only gets two columns added to user.
 */
package com.cytavo.official.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
	public final static String DATABASE_NAME = "campus_offcial_app.db";
	public final static int DATABASE_VERSION = 5;

	public final static String CREATE_LASTIDS_TABLE = "CREATE TABLE IF NOT EXISTS " + "lastids" + " (" + "id" + " integer primary key autoincrement," + "uid" + " varchar,"
			+ "lastId" + " integer)";

	/**
	 * Schema of the user table that DatabaseCenter reads and writes. Its column names must match
	 * the names DatabaseCenter.queryUser asks for, or those reads fail.
	 */
	public final static String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS " + "user" + " (" + "id" + " integer primary key autoincrement," + "uid" + " integer, "
			+ "userType" + " integer, " + "email" + " varchar, " + "name" + " varchar, " + "avatar_30" + " varchar, " + "gender varchar, "+"mobile"+" varchar, "+"profile"+" varchar, "+"live_city"+" varchar, "+"school_name"+" varchar, "
			+ "major" + " varchar, " + "corp_name" + " varchar, " + "position" + " varchar, "+"major_name"+" varchar, "+"shenfen"+" varchar, "+"start_date"+" long, "+"degree"+" varchar, "+"default_email"+" varchar, "+"platform"+" integer, "
			+ "user_id" + " integer, " + "sex" + " integer, " + "access_token" + " varchar, " + "token_secret" + " varchar, " + "expires_in" + " varchar, " + "token_type"
			+ " varchar,"+"verifier"+" varchar,"+"t"+" varchar,"+"indentity" +" integer,"+"bind_platforms" +" varchar"+","+"positionIndustry" +" integer, "+"positionIndustryName" +" varchar"+")";
	public final static String CREATE_ALREADY_READ_TABLE="CREATE TABLE IF NOT EXISTS " + "already_read" + " (" + "id" + " integer primary key autoincrement," + "recr_id" + " varchar)";
	public final static String CREATE_ALREADY_READ_POSTION_TABLE="CREATE TABLE IF NOT EXISTS " + "already_read_postion" + " (" + "id" + " integer primary key autoincrement," + "jid" + " varchar)";
	/**
	 * Every statement uses IF NOT EXISTS, so running it against tables that already exist does not
	 * fail.
	 */
	private void createTables(SQLiteDatabase db)
	{
		db.execSQL(CREATE_ALREADY_READ_POSTION_TABLE);
		db.execSQL(CREATE_USER_TABLE);
		db.execSQL(CREATE_ALREADY_READ_TABLE);
	}

	public DatabaseHelper(Context context)
	{
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The creates run in a transaction so that all three tables are committed together;
		// endTransaction commits only because setTransactionSuccessful is called before it.
		db.beginTransaction();
		createTables(db);
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Runs for any oldVersion below 5 and ignores both version numbers. New installs skip this
		// step, since CREATE_USER_TABLE already lists these two columns.
		db.execSQL("ALTER TABLE user ADD positionIndustry INTEGER");
		db.execSQL("ALTER TABLE user ADD positionIndustryName VARCHAR");
	}
}
