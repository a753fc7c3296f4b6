/*
 * Maps Bis objects to rows of the SQLite table T_BIS through greenDAO's AbstractDao, keyed by the
 * int bid. createTable and dropTable manage the schema. bindValues writes an entity into a reused
 * insert or update statement, and the two readEntity methods build a new entity or refill an
 * existing one from a cursor row. All of them rely on one shared column order, from B_ID at
 * position 0 to A_USABLE at 19, which the Properties ordinals also follow, so adding or moving a
 * column means changing every one of them together. Nullable columns travel as null in Java and
 * NULL in SQL.
 */
package com.valvalio.ech.woxin.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table T_BIS.
*/
public class BisDao extends AbstractDao<Bis, Integer> {

    /**
     * Kept in step by hand with the quoted 'T_BIS' literals in createTable and dropTable, which do
     * not read this constant.
     */
    public static final String TABLENAME = "T_BIS";

    /**
     * Properties of entity Bis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Each Property takes the column position, Java type, entity field name, primary-key flag
         * and column name; only Bid passes true and uses int.class, so the key can never be null.
         */
        public final static Property Bid = new Property(0, int.class, "bid", true, "B_ID");
        public final static Property Sid = new Property(1, String.class, "sid", false, "S_ID");
        public final static Property BName = new Property(2, String.class, "bName", false, "B_NAME");
        public final static Property BImage = new Property(3, String.class, "bImage", false, "B_IMAGE");
        public final static Property BDes = new Property(4, String.class, "bDes", false, "B_DES");
        public final static Property BIntroduce = new Property(5, String.class, "bIntroduce", false, "B_INTRODUCE");
        public final static Property BRate = new Property(6, String.class, "bRate", false, "B_RATE");
        public final static Property BEffect = new Property(7, String.class, "bEffect", false, "B_EFFECT");
        public final static Property PtlName = new Property(8, String.class, "ptlName", false, "PTL_NAME");
        public final static Property VName = new Property(9, String.class, "vName", false, "V_NAME");
        public final static Property BType = new Property(10, String.class, "bType", false, "B_TYPE");
        public final static Property Brand = new Property(11, String.class, "brand", false, "BRAND");
        public final static Property City = new Property(12, String.class, "city", false, "CITY");
        /**
         * The column name B_F_ID does not follow the field name fbfid, so queries must use this
         * constant rather than a name derived from the field.
         */
        public final static Property Fbfid = new Property(13, Integer.class, "fbfid", false, "B_F_ID");
        public final static Property BSort = new Property(14, Integer.class, "bSort", false, "B_SORT");
        public final static Property BSort1 = new Property(15, Integer.class, "bSort1", false, "B_SORT1");
        public final static Property BSort2 = new Property(16, Integer.class, "bSort2", false, "B_SORT2");
        public final static Property BSort3 = new Property(17, Integer.class, "bSort3", false, "B_SORT3");
        public final static Property Version = new Property(18, Integer.class, "version", false, "VERSION");
        public final static Property A_usable = new Property(19, Integer.class, "a_usable", false, "A_USABLE");
    };


    public BisDao(DaoConfig config) {
        super(config);
    }
    
    public BisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'T_BIS' (", so
        // running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines positions 0 to 19, which readKey and readEntity read as offset
        // + n; declaring B_ID as INTEGER PRIMARY KEY makes SQLite use the bid value as the row id.
        db.execSQL("CREATE TABLE " + constraint + "'T_BIS' (" + //
                "'B_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: bid
                "'S_ID' TEXT," + // 1: sid
                "'B_NAME' TEXT," + // 2: bName
                "'B_IMAGE' TEXT," + // 3: bImage
                "'B_DES' TEXT," + // 4: bDes
                "'B_INTRODUCE' TEXT," + // 5: bIntroduce
                "'B_RATE' TEXT," + // 6: bRate
                "'B_EFFECT' TEXT," + // 7: bEffect
                "'PTL_NAME' TEXT," + // 8: ptlName
                "'V_NAME' TEXT," + // 9: vName
                "'B_TYPE' TEXT," + // 10: bType
                "'BRAND' TEXT," + // 11: brand
                "'CITY' TEXT," + // 12: city
                "'B_F_ID' INTEGER," + // 13: fbfid
                "'B_SORT' INTEGER," + // 14: bSort
                "'B_SORT1' INTEGER," + // 15: bSort1
                "'B_SORT2' INTEGER," + // 16: bSort2
                "'B_SORT3' INTEGER," + // 17: bSort3
                "'VERSION' INTEGER," + // 18: version
                "'A_USABLE' INTEGER);"); // 19: a_usable
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'T_BIS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Bis entity) {
        // Statements are reused across entities, so clearing first makes every null field below go
        // in as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Bind positions are 1-based, so each column's index is its Properties ordinal plus one;
        // bid is a primitive and is always bound, for example bid 7 goes to position 1.
        stmt.bindLong(1, entity.getBid());
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String bName = entity.getBName();
        if (bName != null) {
            stmt.bindString(3, bName);
        }
 
        String bImage = entity.getBImage();
        if (bImage != null) {
            stmt.bindString(4, bImage);
        }
 
        String bDes = entity.getBDes();
        if (bDes != null) {
            stmt.bindString(5, bDes);
        }
 
        String bIntroduce = entity.getBIntroduce();
        if (bIntroduce != null) {
            stmt.bindString(6, bIntroduce);
        }
 
        String bRate = entity.getBRate();
        if (bRate != null) {
            stmt.bindString(7, bRate);
        }
 
        String bEffect = entity.getBEffect();
        if (bEffect != null) {
            stmt.bindString(8, bEffect);
        }
 
        String ptlName = entity.getPtlName();
        if (ptlName != null) {
            stmt.bindString(9, ptlName);
        }
 
        String vName = entity.getVName();
        if (vName != null) {
            stmt.bindString(10, vName);
        }
 
        String bType = entity.getBType();
        if (bType != null) {
            stmt.bindString(11, bType);
        }
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(12, brand);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(13, city);
        }
 
        // Integer values are unboxed and widened to long for bindLong; a null leaves position 14
        // unbound, so it is stored as NULL.
        Integer fbfid = entity.getFbfid();
        if (fbfid != null) {
            stmt.bindLong(14, fbfid);
        }
 
        Integer bSort = entity.getBSort();
        if (bSort != null) {
            stmt.bindLong(15, bSort);
        }
 
        Integer bSort1 = entity.getBSort1();
        if (bSort1 != null) {
            stmt.bindLong(16, bSort1);
        }
 
        Integer bSort2 = entity.getBSort2();
        if (bSort2 != null) {
            stmt.bindLong(17, bSort2);
        }
 
        Integer bSort3 = entity.getBSort3();
        if (bSort3 != null) {
            stmt.bindLong(18, bSort3);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(19, version);
        }
 
        Integer a_usable = entity.getA_usable();
        if (a_usable != null) {
            stmt.bindLong(20, a_usable);
        }
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The key is always the first column of the entity's block, hence offset + 0; no null
        // check is needed because B_ID is declared NOT NULL.
        return cursor.getInt(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Bis readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a query that puts
        // other columns first still maps correctly. Arguments must follow the constructor's order,
        // and each nullable column is checked with isNull first, because getInt would otherwise
        // yield 0 for a NULL column, indistinguishable from a stored 0.
        Bis entity = new Bis( //
            cursor.getInt(offset + 0), // bid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bDes
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bIntroduce
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bRate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bEffect
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ptlName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // brand
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // city
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // fbfid
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // bSort
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // bSort1
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // bSort2
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // bSort3
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // version
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // a_usable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bis entity, int offset) {
        // Refills an existing object field by field and overwrites every field, including those
        // that become null, so nothing from its previous state survives.
        entity.setBid(cursor.getInt(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBDes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBIntroduce(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBRate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBEffect(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPtlName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBrand(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // For example, a NULL B_F_ID sets fbfid to null, not 0.
        entity.setFbfid(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setBSort(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setBSort1(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setBSort2(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setBSort3(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setVersion(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setA_usable(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Integer updateKeyAfterInsert(Bis entity, long rowId) {
        // rowId is not used: because B_ID is INTEGER PRIMARY KEY and bid is always bound, the
        // inserted row id already equals bid, for example inserting bid 42 yields row id 42.
        return entity.getBid();
    }
    
    /** @inheritdoc */
    @Override
    public Integer getKey(Bis entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getBid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true; the entity has a setter for every column, which the three-argument
        // readEntity needs.
        return true;
    }
    
}
