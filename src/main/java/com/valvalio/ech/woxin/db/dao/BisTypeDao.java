/*
 * Maps BisType objects to the SQLite table T_BIS_TYPE through greenDAO's AbstractDao, keyed by the
 * int yid, in the same pattern as the T_BIS mapping. The schema methods, bindValues and both
 * readEntity methods share one column order, Y_ID at 0 through A_USABLE at 6, and must be changed
 * together. Nullable columns appear as null in Java and NULL in SQL.
 */
package com.valvalio.ech.woxin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table T_BIS_TYPE.
*/
public class BisTypeDao extends AbstractDao<BisType, Integer> {

    /**
     * Matches the 'T_BIS_TYPE' literals in createTable and dropTable only by hand.
     */
    public static final String TABLENAME = "T_BIS_TYPE";

    /**
     * Properties of entity BisType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Only Yid is the primary key and uses int.class; the other six properties are nullable.
         */
        public final static Property Yid = new Property(0, int.class, "yid", true, "Y_ID");
        public final static Property YName = new Property(1, String.class, "yName", false, "Y_NAME");
        public final static Property YDes = new Property(2, String.class, "yDes", false, "Y_DES");
        public final static Property YSort = new Property(3, Integer.class, "ySort", false, "Y_SORT");
        public final static Property YIcon = new Property(4, String.class, "yIcon", false, "Y_ICON");
        public final static Property Version = new Property(5, Integer.class, "version", false, "VERSION");
        public final static Property A_usable = new Property(6, Integer.class, "a_usable", false, "A_USABLE");
    };


    public BisTypeDao(DaoConfig config) {
        super(config);
    }
    
    public BisTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When true, the table is created only if it is absent, so the call succeeds on a database
        // that already has it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'T_BIS_TYPE' (" + //
                "'Y_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: yid
                "'Y_NAME' TEXT," + // 1: yName
                "'Y_DES' TEXT," + // 2: yDes
                "'Y_SORT' INTEGER," + // 3: ySort
                "'Y_ICON' TEXT," + // 4: yIcon
                "'VERSION' INTEGER," + // 5: version
                "'A_USABLE' INTEGER);"); // 6: a_usable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'T_BIS_TYPE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BisType entity) {
        // Clears leftovers from the previous use of the reused statement so null fields below bind
        // as NULL.
        stmt.clearBindings();
        // Positions are ordinal plus one, yid at 1 up to a_usable at 7; ySort at 4 is an INTEGER
        // between two TEXT columns, so it uses bindLong.
        stmt.bindLong(1, entity.getYid());
 
        String yName = entity.getYName();
        if (yName != null) {
            stmt.bindString(2, yName);
        }
 
        String yDes = entity.getYDes();
        if (yDes != null) {
            stmt.bindString(3, yDes);
        }
 
        Integer ySort = entity.getYSort();
        if (ySort != null) {
            stmt.bindLong(4, ySort);
        }
 
        String yIcon = entity.getYIcon();
        if (yIcon != null) {
            stmt.bindString(5, yIcon);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(6, version);
        }
 
        Integer a_usable = entity.getA_usable();
        if (a_usable != null) {
            stmt.bindLong(7, a_usable);
        }
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // yid sits at the start of the entity's columns, and Y_ID is NOT NULL, so no isNull check
        // is made.
        return cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BisType readEntity(Cursor cursor, int offset) {
        // The isNull guards keep a NULL Y_SORT, VERSION or A_USABLE as null rather than the 0 that
        // getInt would return.
        BisType entity = new BisType( //
            cursor.getInt(offset + 0), // yid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // yName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // yDes
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ySort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // yIcon
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // version
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // a_usable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BisType entity, int offset) {
        // Overwrites all seven fields of the given object from the row.
        entity.setYid(cursor.getInt(offset + 0));
        entity.setYName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYDes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setYSort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setYIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setA_usable(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(BisType entity, long rowId) {
        // rowId is ignored because Y_ID, as INTEGER PRIMARY KEY, is the row id and already holds
        // the bound yid.
        return entity.getYid();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(BisType entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getYid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true; the three-argument readEntity depends on BisType's setters.
        return true;
    }
    
}
