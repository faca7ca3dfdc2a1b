/*
 * Stores MProfile objects as rows of the SQLite table PROFILE_GROUP through greenDAO's
 * AbstractDao, keyed by the TEXT column KEY_ID. The static createTable and dropTable manage the
 * table apart from any DAO instance. The base class calls bindValues to fill an insert or update
 * statement from an entity, and readKey and readEntity to rebuild one from a cursor row. The key
 * that gets written is not taken from the entity's keyId; bindValues derives it from infoType, sid
 * and uid, and it reaches keyId only when a row is read back.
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

/**
 * DAO for table "PROFILE_GROUP".
 */
public class ProfileGroupDao extends AbstractDao<MProfile, String> {

    /**
     * dropTable builds its SQL from this name, but createTable spells the table name out, so a
     * rename has to change both.
     */
    public static final String TABLENAME = "PROFILE_GROUP";

    /**
     * Properties of entity MProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the zero-based column position that readEntity uses; bindValues
         * writes the same column at that number plus one, because statement parameters start at 1.
         */
        public final static Property KeyId = new Property(0, String.class, "keyId", true, "KEY_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property SchoolOrCorp = new Property(3, String.class, "schoolOrCorp", false, "SCHOOL_CORP");
        public final static Property MajorOrPosition = new Property(4, String.class, "majorOrPosition", false, "MAJOR_POSITION");
        public final static Property UserType = new Property(5, String.class, "userType", false, "USER_TYPE");
        public final static Property IsOperAccount = new Property(6, String.class, "isOperAccount", false, "IS_OPENACCOUNT");
        public final static Property UId = new Property(7, Integer.class, "uId", false, "UID");
        public final static Property IsClick = new Property(8, Integer.class, "isCLick", false, "IS_CLICK");
        public final static Property InfoType = new Property(9, Integer.class, "infoType", false, "INFO_TYPE");
    }

    public ProfileGroupDao(DaoConfig config) {
        super(config);
    }

    public ProfileGroupDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing table does nothing instead of
        // failing, so schema setup can run more than once.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PROFILE_GROUP' (" + //
                "'KEY_ID' TEXT PRIMARY KEY," + // 0: keyId
                "'NAME' TEXT," + // 1: name
                "'AVATAR' TEXT," + // 2: avatar
                "'SCHOOL_CORP' TEXT," + // 3: schoolOrCorp
                "'MAJOR_POSITION' TEXT," + // 4: majorOrPosition
                "'USER_TYPE' INTEGER," + // 5: userType
                "'IS_OPENACCOUNT' INTEGER," + // 6: isOperAccount
                "'UID' INTEGER," + // 7: uId
                "'IS_CLICK' INTEGER," + // 8: isCLick
                "'INFO_TYPE' INTEGER);"); // 9: infoType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
	protected void bindValues(SQLiteStatement stmt, MProfile entity) {
        // The statement is reused from one entity to the next and null fields are skipped, so
        // clearing first makes the skipped parameters NULL instead of leaving the previous
        // entity's values in place.
        stmt.clearBindings();
		String keyId;
		// With infoType 0 and sid 42, KEY_ID becomes "42"; with infoType 1 and uid 7 it becomes
		// "7". An sid-keyed profile and a uid-keyed profile with the same number therefore share
		// one key.
		if (entity.getInfoType() == 0) {
			// 以sid来标记
			keyId = String.valueOf(entity.getSid());
		} else {
			// 以uid来标记
			keyId = String.valueOf(entity.getUid());
		}
        if (keyId != null) {
            stmt.bindString(1, keyId);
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
 
        Integer userType = entity.getUserType();
        if (userType != null) {
            stmt.bindLong(6, userType);
        }
 
        Integer isOperAccount = entity.getIsOperAccount();
        if (isOperAccount != null) {
            stmt.bindLong(7, isOperAccount);
        }
 
        Integer uId = entity.getUid();
        if (uId != null) {
            stmt.bindLong(8, uId);
        }
 
        Integer isCLick = entity.getIsClick();
        if (isCLick != null) {
            stmt.bindLong(9, isCLick);
        }
 
        Integer infoType = entity.getInfoType();
        if (infoType != null) {
            stmt.bindLong(10, infoType);
        }
    }

    @Override
    protected String getKey(MProfile entity) {
        // Returns the stored keyId field, not the value that bindValues derives, so an entity has
        // a key here only after keyId has been set, as readEntity does on load.
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    protected MProfile readEntity(Cursor cursor, int offset) {
        MProfile entity = new MProfile();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, MProfile entity, int offset) {
        // All positions are relative to offset, so the entity's columns can start anywhere in the
        // cursor; a NULL text column becomes null.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchoolOrCorp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMajorOrPosition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL integer column reads back as 0, not null. So a row with no INFO_TYPE loads with
        // infoType 0 and is keyed by sid the next time it is bound.
        entity.setUserType(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
        entity.setIsOperAccount(cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6));
        entity.setUid(cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7));
        entity.setIsClick(cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8));
        entity.setInfoType(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
     }
    
    @Override
    protected String updateKeyAfterInsert(MProfile entity, long rowId) {
        // rowId is not used because the primary key is text, not SQLite's rowid; the key stays
        // whatever keyId already holds.
        return entity.getKeyId();
    }
    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
