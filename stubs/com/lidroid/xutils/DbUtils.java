/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only the members this project calls.
 * A small object store on SQLite: one table per entity class (@Table name or the class name), one column
 * per non-static field, the @Id field (or a field named id/_id) as the integer key. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbUtils {

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private final SQLiteOpenHelper helper;

    private DbUtils(DaoConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DbUtils create(Context context) {
        return new DbUtils(new DaoConfig(context));
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table != null && table.name().length() > 0) {
            return table.name();
        }
        return type.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field f : columns(type)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        for (Field f : columns(type)) {
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                return f;
            }
        }
        return null;
    }

    public boolean tableIsExist(Class<?> type) throws DbException {
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(type)});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(f.getName()).append('"');
            if (f.equals(id)) {
                sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            }
        }
        sql.append(')');
        try {
            helper.getWritableDatabase().execSQL(sql.toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> type) throws DbException {
        helper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS \"" + tableName(type) + "\"");
    }

    private static ContentValues values(Object entity, List<String> only) throws DbException {
        ContentValues values = new ContentValues();
        Field id = idField(entity.getClass());
        try {
            for (Field f : columns(entity.getClass())) {
                if (f.equals(id) || (only != null && !only.contains(f.getName()))) {
                    continue;
                }
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), ((Boolean) v) ? "1" : "0");
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        long rowId = helper.getWritableDatabase().insert("\"" + tableName(entity.getClass()) + "\"", null,
                values(entity, null));
        if (rowId == -1) {
            throw new DbException("insert failed");
        }
        Field id = idField(entity.getClass());
        try {
            if (id != null && (id.getType() == int.class || id.getType() == Integer.class)) {
                id.set(entity, (int) rowId);
            } else if (id != null && (id.getType() == long.class || id.getType() == Long.class)) {
                id.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static String idValue(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        if (id == null) {
            throw new DbException("no id in " + entity.getClass().getName());
        }
        try {
            return String.valueOf(id.get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity, String... columns) throws DbException {
        List<String> only = columns == null || columns.length == 0 ? null : Arrays.asList(columns);
        helper.getWritableDatabase().update("\"" + tableName(entity.getClass()) + "\"", values(entity, only),
                "\"" + idField(entity.getClass()).getName() + "\" = ?", new String[]{idValue(entity)});
    }

    public void updateAll(List<?> entities, String... columns) throws DbException {
        for (Object entity : entities) {
            update(entity, columns);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            helper.getWritableDatabase().delete("\"" + tableName(entity.getClass()) + "\"",
                    "\"" + idField(entity.getClass()).getName() + "\" = ?", new String[]{idValue(entity)});
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        List<T> result = new ArrayList<T>();
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return result;
        }
        Cursor c = helper.getReadableDatabase().query("\"" + tableName(type) + "\"", null, selector.getWhere(),
                selector.getArgs(), null, null, selector.getOrderBy());
        try {
            List<Field> fields = columns(type);
            while (c.moveToNext()) {
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) {
                        f.set(entity, c.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, c.getLong(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(entity, c.getInt(i) != 0);
                    } else if (t == double.class || t == Double.class) {
                        f.set(entity, c.getDouble(i));
                    } else if (t == float.class || t == Float.class) {
                        f.set(entity, c.getFloat(i));
                    } else if (t == String.class) {
                        f.set(entity, c.getString(i));
                    }
                }
                result.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            c.close();
        }
        return result;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> all = findAll(selector);
        return all.isEmpty() ? null : all.get(0);
    }

    public long count(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return 0;
        }
        String where = selector.getWhere();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM \"" + tableName(type) + "\""
                + (where == null ? "" : " WHERE " + where), selector.getArgs());
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public void close() {
        helper.close();
    }
}
