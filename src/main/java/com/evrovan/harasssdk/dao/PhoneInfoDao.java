package com.evrovan.harasssdk.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表 PHONE_INFO 的 DAO
 */
public class PhoneInfoDao extends AbstractDao<PhoneInfo, Long> {

    public static final String TABLENAME = "PHONE_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userphone = new Property(1, String.class, "userphone", false, "USERPHONE");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Opsource = new Property(3, String.class, "opsource", false, "OPSOURCE");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Mark = new Property(5, String.class, "mark", false, "MARK");
        public final static Property Markdesc = new Property(6, String.class, "markdesc", false, "MARKDESC");
        public final static Property Date = new Property(7, String.class, "date", false, "DATE");
    }

    public PhoneInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USERPHONE\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"OPSOURCE\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"MARK\" TEXT," +
                "\"MARKDESC\" TEXT," +
                "\"DATE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE_INFO\"");
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getUserphone());
        bindString(stmt, 3, entity.getPhone());
        bindString(stmt, 4, entity.getOpsource());
        bindString(stmt, 5, entity.getType());
        bindString(stmt, 6, entity.getMark());
        bindString(stmt, 7, entity.getMarkdesc());
        bindString(stmt, 8, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = {entity.getUserphone(), entity.getPhone(), entity.getOpsource(), entity.getType(),
                entity.getMark(), entity.getMarkdesc(), entity.getDate()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public PhoneInfo readEntity(Cursor cursor, int offset) {
        return new PhoneInfo(readKey(cursor, offset), readString(cursor, offset + 1), readString(cursor, offset + 2),
                readString(cursor, offset + 3), readString(cursor, offset + 4), readString(cursor, offset + 5),
                readString(cursor, offset + 6), readString(cursor, offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, PhoneInfo entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setUserphone(readString(cursor, offset + 1));
        entity.setPhone(readString(cursor, offset + 2));
        entity.setOpsource(readString(cursor, offset + 3));
        entity.setType(readString(cursor, offset + 4));
        entity.setMark(readString(cursor, offset + 5));
        entity.setMarkdesc(readString(cursor, offset + 6));
        entity.setDate(readString(cursor, offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(PhoneInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PhoneInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PhoneInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
