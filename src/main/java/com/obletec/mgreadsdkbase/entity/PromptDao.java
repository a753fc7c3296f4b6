/*
 * Maps Prompt objects to the prompt table for greenDAO. The static methods create or drop the
 * table. bindValues writes an entity's two fields into a statement, and readKey and readEntity
 * rebuild an entity from a cursor row starting at a given column offset. PROMPT_ID is an INTEGER
 * PRIMARY KEY, so SQLite uses it as the row id, and updateKeyAfterInsert copies the row id from an
 * insert back into the entity.
 */
package com.obletec.mgreadsdkbase.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "prompt".
 */
public class PromptDao extends AbstractDao<Prompt, Long> {

    public static final String TABLENAME = "prompt";

    /**
     * Properties of entity Prompt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinal 0 is the key column; the ordinals match the cursor offsets read below and are
         * one less than the bind indexes.
         */
        public final static Property PromptId = new Property(0, long.class, "promptId", true,
                "PROMPT_ID");
        public final static Property PromptContent = new Property(1, String.class, "promptContent",
                false, "PROMPT_CONTENT");
    }

    public PromptDao(DaoConfig config) {
        super(config);
    }

    public PromptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"prompt\" ("
                + "\"PROMPT_ID\" INTEGER PRIMARY KEY NOT NULL ," // 0:promptId
                + "\"PROMPT_CONTENT\" TEXT);"); // 1:promptContent
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"prompt\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Prompt entity) {
        // Bindings are cleared first because the statement is reused; null content is then left
        // unbound, so column 2 is stored as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPromptId());

        String promptContent = entity.getPromptContent();
        if (promptContent != null) {
            stmt.bindString(2, promptContent);
        }
    }

    /**
     * Same binding as above, for Android's own statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Prompt entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPromptId());

        String promptContent = entity.getPromptContent();
        if (promptContent != null) {
            stmt.bindString(2, promptContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Prompt readEntity(Cursor cursor, int offset) {
        // A NULL content column comes back as null, not as the empty string the no-argument Prompt
        // constructor uses.
        Prompt entity = new Prompt( //
                cursor.getLong(offset + 0), // promptId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // promptContent
        );
        return entity;
    }
         
    @Override
    public void readEntity(Cursor cursor, Prompt entity, int offset) {
        entity.setPromptId(cursor.getLong(offset + 0));
        entity.setPromptContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Prompt entity, long rowId) {
        // After an insert, the new row id becomes the entity's promptId and is also returned as
        // its key.
        entity.setPromptId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Prompt entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed, so an id of 0 is
        // returned as a key like any other.
        if(entity != null) {
            return entity.getPromptId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Prompt entity) {
        // Every call throws, because a primitive long id has no null value to mark an entity as
        // not yet saved.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO write rows back over existing entities.
        return true;
    }

}
