package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table T_REQ_CACHE.
*/
public class ReqCacheDao extends AbstractDao<ReqCache, Long> {

    public static final String TABLENAME = "T_REQ_CACHE";

    /**
     * Properties of entity ReqCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property ReqId = new Property(0, int.class, "reqId", true, "REQ_ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Param = new Property(2, String.class, "param", false, "PARAM");
        public final static Property RspContent = new Property(3, String.class, "rspContent", false, "RSP_CONTENT");
        public final static Property ReqTime = new Property(4, Long.class, "reqTime", false, "REQ_TIME");
        public final static Property Timeout = new Property(5, Long.class, "timeout", false, "TIMEOUT");
    };


    public ReqCacheDao(DaoConfig config) {
        super(config);
    }
    
    public ReqCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'T_REQ_CACHE' (" + //
                "'REQ_ID' INTEGER PRIMARY KEY NOT NULL," + // 0: reqId
                "'URL' TEXT," + // 1: url
                "'PARAM' TEXT," + // 2: param
                "'RSP_CONTENT' TEXT," + // 3: rspContent
                "'REQ_TIME' INTEGER," + // 4: reqTime
                "'TIMEOUT' INTEGER);"); // 5: timeout
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'T_REQ_CACHE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReqCache entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getReqId());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(3, param);
        }
 
        String rspContent = entity.getRspContent();
        if (rspContent != null) {
            stmt.bindString(4, rspContent);
        }
 
        Long reqTime = entity.getReqTime();
        if (reqTime != null) {
            stmt.bindLong(5, reqTime);
        }
 
        Long timeout = entity.getTimeout();
        if (timeout != null) {
            stmt.bindLong(6, timeout);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReqCache readEntity(Cursor cursor, int offset) {
        ReqCache entity = new ReqCache( //
            cursor.getInt(offset + 0), // reqId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // param
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rspContent
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // reqTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // timeout
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReqCache entity, int offset) {
        entity.setReqId(cursor.getInt(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParam(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRspContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReqTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTimeout(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ReqCache entity, long rowId) {
        return (long) entity.getReqId();
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReqCache entity) {
        if(entity != null) {
            return (long) entity.getReqId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
