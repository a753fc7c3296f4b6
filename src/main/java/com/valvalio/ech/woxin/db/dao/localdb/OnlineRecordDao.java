package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table T_ONLINE_RECORD.
*/
public class OnlineRecordDao extends AbstractDao<OnlineRecordBean, Long> {

    public static final String TABLENAME = "T_ONLINE_RECORD";

    /**
     * Properties of entity OnlineRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Logdate = new Property(3, String.class, "logdate", false, "LOGDATE");
        public final static Property Logsource = new Property(4, String.class, "logsource", false, "LOGSOURCE");
        public final static Property Optype = new Property(5, String.class, "optype", false, "OPTYPE");
        public final static Property Viewtime = new Property(6, String.class, "viewtime", false, "VIEWTIME");
    };


    public OnlineRecordDao(DaoConfig config) {
        super(config);
    }
    
    public OnlineRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'T_ONLINE_RECORD' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'URL' TEXT," + // 2: url
                "'LOGDATE' TEXT," + // 3: logdate
                "'LOGSOURCE' TEXT," + // 4: logsource
                "'OPTYPE' TEXT," + // 5: optype
                "'VIEWTIME' TEXT);"); // 6: viewtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'T_ONLINE_RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OnlineRecordBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String logdate = entity.getLogdate();
        if (logdate != null) {
            stmt.bindString(4, logdate);
        }
 
        String logsource = entity.getLogsource();
        if (logsource != null) {
            stmt.bindString(5, logsource);
        }
 
        String optype = entity.getOptype();
        if (optype != null) {
            stmt.bindString(6, optype);
        }
 
        String viewtime = entity.getViewtime();
        if (viewtime != null) {
            stmt.bindString(7, viewtime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OnlineRecordBean readEntity(Cursor cursor, int offset) {
        OnlineRecordBean entity = new OnlineRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logdate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logsource
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // optype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // viewtime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OnlineRecordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogdate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogsource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOptype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setViewtime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OnlineRecordBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OnlineRecordBean entity) {
        if(entity != null) {
            return entity.getId();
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
