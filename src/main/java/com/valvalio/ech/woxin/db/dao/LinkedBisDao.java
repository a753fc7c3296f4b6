/*
 * Maps LinkedBis objects to the five-column T_LINKED_BIS table for greenDAO, keyed by the int C_ID
 * column. The Properties ordinals, the createTable column order, the bind indexes (ordinal plus
 * one) and the cursor offsets (offset plus ordinal) must stay aligned. Unlike ChildrenMenuDao, the
 * key is an Integer that the entity carries itself: after an insert the entity's own cid is kept
 * as the key.
 */
package com.valvalio.ech.woxin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LinkedBisDao extends AbstractDao<LinkedBis, Integer> {

    public static final String TABLENAME = "T_LINKED_BIS";

    /**
     * Properties of entity LinkedBis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column names differ from property names (cid is stored as C_ID), so queries must use
         * these Property objects or the column strings, not the field names.
         */
        public final static Property Cid = new Property(0, int.class, "cid", true, "C_ID");
        public final static Property CbId = new Property(1, Integer.class, "cbId", false, "C_B_ID");
        public final static Property ClbId = new Property(2, Integer.class, "clbId", false, "C_L_B_ID");
        public final static Property Version = new Property(3, Integer.class, "version", false, "VERSION");
		public final static Property AUsable = new Property(4, Integer.class, "aUsable", false, "A_USABLE");
	};

    public LinkedBisDao(DaoConfig config) {
        super(config);
    }
    
    public LinkedBisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // C_ID, declared INTEGER PRIMARY KEY, aliases SQLite's rowid, and the other four columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
				"'C_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: cid
				"'C_B_ID' INTEGER," + // 1: cbId
				"'C_L_B_ID' INTEGER," + // 2: clbId
				"'VERSION' INTEGER," + // 3: version
				"'A_USABLE' INTEGER);"); // 4: aUsable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LinkedBis entity) {
        // The statement is cleared first so that a null cbId, clbId, version or aUsable stays NULL
        // rather than keeping the previous entity's binding.
        stmt.clearBindings();
        // cid is primitive, so it is always bound; an entity built with the no-argument
        // constructor is inserted with C_ID 0.
        stmt.bindLong(1, entity.getCid());
 
        Integer cbId = entity.getCbId();
        if (cbId != null) {
            stmt.bindLong(2, cbId);
        }
 
        Integer clbId = entity.getClbId();
        if (clbId != null) {
            stmt.bindLong(3, clbId);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(4, version);
        }
		Integer aUsable = entity.getAUsable();
		if (aUsable != null) {
			stmt.bindLong(5, aUsable);
		}
    }
    
    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The int is autoboxed to the Integer key type.
        return cursor.getInt(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public LinkedBis readEntity(Cursor cursor, int offset) {
        // The isNull guards keep SQL NULL as null, because getInt would report 0.
        LinkedBis entity = new LinkedBis( //
            cursor.getInt(offset + 0), // cid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cbId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // clbId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // version
			cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // aUsable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LinkedBis entity, int offset) {
        entity.setCid(cursor.getInt(offset + 0));
        entity.setCbId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setClbId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setAUsable(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(LinkedBis entity, long rowId) {
        // The rowId argument is ignored, and the key returned is the cid already on the entity.
        // Because C_ID aliases the rowid, the two agree when the insert bound that cid; for
        // example, cid 7 gives rowId 7.
        return entity.getCid();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(LinkedBis entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getCid();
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
