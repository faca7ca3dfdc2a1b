/*
 * Opens and versions the app's SQLite database, with each table's schema held as a SQL constant.
 * On a fresh install onCreate builds the tables inside one transaction; on an existing database
 * whose stored version is lower, onUpgrade runs CREATE TABLE IF NOT EXISTS statements, so tables
 * already present keep their rows.
 */
package com.cytavo.official.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CampusDBHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; raising it
     * makes onUpgrade run on the next open.
     */
    public static final int DB_VERSION = 2;
    public static final String DB_NAME = "campus_offcial_app";

    /**
     * Holds one row per read recruitment id; the schema has no unique constraint, so
     * DatabaseCenter checks before inserting to keep an id to one row.
     */
    public static final String CREATE_TABLE_ALREADY_READ = "CREATE TABLE IF NOT EXISTS already_read" +
            " (id integer primary key autoincrement," +
            "recr_id varchar)";

    public static final String CREATE_TABLE_ALREADY_READ_POSTION = "CREATE TABLE IF NOT EXISTS already_read_postion" +
            " (id integer primary key autoincrement," +
            "jid varchar)";

    public static final String CREATE_TABLE_USER_AND_LASTID = "CREATE TABLE IF NOT EXISTS lastids" +
            " (id integer primary key autoincrement," +
            "uid varchar," +
            "lastId integer)";

    /**
     * Single-user table: DatabaseCenter reads only its first row and matches updates on uid.
     */
    public static final String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS user" +
            " (id integer primary key autoincrement," +
            "uid integer, " +
            "userType integer, " +
            "email varchar, " +
            "name varchar, " +
            "avatar_30 varchar, " +
            "gender varchar, " +
            "mobile varchar, " +
            "profile varchar, " +
            "live_city varchar, " +
            "school_name varchar, " +
            "major varchar, " +
            "corp_name varchar, " +
            "position varchar, " +
            "major_name varchar, " +
            "shenfen varchar, " +
            "start_date long, " +
            "degree varchar, " +
            "default_email varchar, " +
            "platform integer, " +
            "user_id integer, " +
            "sex integer, " +
            "access_token varchar, " +
            "token_secret varchar, " +
            "expires_in varchar, " +
            "token_type varchar," +
            "verifier varchar," +
            "t varchar," +
            "indentity integer," +
            "bind_platforms varchar)";

    public CampusDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public CampusDBHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Marking the transaction successful before ending it commits all three tables at once.
        db.beginTransaction();
        onCreateTables(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creates only the position-read and user tables when missing; IF NOT EXISTS makes this a
        // no-op for tables already there, so upgrading keeps stored rows.
        db.execSQL(CREATE_TABLE_ALREADY_READ_POSTION);
        db.execSQL(CREATE_TABLE_USER);
    }

    private void onCreateTables(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ALREADY_READ_POSTION);
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_ALREADY_READ);
    }
}
