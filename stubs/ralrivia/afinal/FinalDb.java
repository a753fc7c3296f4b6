package ralrivia.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ralrivia.afinal.annotation.sqlite.Table;

/**
 * Relocated copy of afinal's ORM (no served build): stores entity objects in SQLite, one table
 * per class (the Table annotation's name, else the class name with '_' for '.'), one column per
 * field; the field "id" is the autoincrement key. A table is made the first time an object of its
 * class is saved.
 */
public class FinalDb {

    /** Told when the database file has an older version than the one asked for. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final Map<String, FinalDb> DAOS = new HashMap<String, FinalDb>();

    private final SQLiteDatabase mDb;
    private final Set<String> mCheckedTables = new HashSet<String>();

    private FinalDb(Context context, String dbName, int version, final DbUpdateListener listener) {
        mDb = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false, 1, null);
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int version,
                                              DbUpdateListener listener) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        FinalDb db = DAOS.get(path);
        if (db == null || !db.mDb.isOpen()) {
            db = new FinalDb(context, dbName, version, listener);
            DAOS.put(path, db);
        }
        return db;
    }

    public static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.name() : clazz.getName().replace('.', '_');
    }

    private static Field[] columns(Class<?> clazz) {
        java.util.List<Field> fields = new java.util.ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields.toArray(new Field[0]);
    }

    private static boolean isKey(Field f) {
        return "id".equals(f.getName()) || "_id".equals(f.getName());
    }

    private synchronized void checkTable(Class<?> clazz) {
        String table = tableName(clazz);
        if (mCheckedTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(clazz)) {
            if (!isKey(f)) {
                sql.append(", \"").append(f.getName()).append('"');
            }
        }
        sql.append(')');
        mDb.execSQL(sql.toString());
        mCheckedTables.add(table);
    }

    /**
     * Makes the class's table if needed and inserts the object's values. An object with no value
     * set (every field null, zero or false) holds nothing to store: only the table is made.
     */
    public void save(Object entity) {
        checkTable(entity.getClass());
        ContentValues values = new ContentValues();
        boolean hasValue = false;
        try {
            for (Field f : columns(entity.getClass())) {
                if (isKey(f)) {
                    continue;
                }
                Object v = f.get(entity);
                if (v == null) {
                    continue;
                }
                if (v instanceof Number && ((Number) v).doubleValue() != 0 || v instanceof Boolean && (Boolean) v
                        || !(v instanceof Number) && !(v instanceof Boolean)) {
                    hasValue = true;
                }
                if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    values.put(f.getName(), v.toString());
                } else {
                    values.put(f.getName(), String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (hasValue) {
            mDb.insert('"' + tableName(entity.getClass()) + '"', null, values);
        }
    }

    /** Empties the class's table, if it has one. */
    public void deleteAll(Class<?> clazz) {
        checkTable(clazz);
        mDb.delete('"' + tableName(clazz) + '"', null, null);
    }
}
