package com.valvalio.ech.woxin.db.dao.localdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table t_message.
*/
public class MessageDao extends AbstractDao<Message, String> {

    public static final String TABLENAME = "t_message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property Mid = new Property(0, String.class, "mid", true, "MID");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Category = new Property(4, String.class, "category", false, "CATEGORY");
        public final static Property Jumpurl = new Property(5, String.class, "jumpurl", false, "JUMPURL");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property MsgType = new Property(8, String.class, "msgType", false, "MSG_TYPE");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property ReceiveTime = new Property(10, String.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property ReadTime = new Property(11, String.class, "readTime", false, "READ_TIME");
    };


    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'t_message' (" + //
                "'MID' TEXT PRIMARY KEY NOT NULL," + // 0: mid
                "'ID' TEXT," + // 1: id
                "'TITLE' TEXT," + // 2: title
                "'CONTENT' TEXT," + // 3: content
                "'CATEGORY' TEXT," + // 4: category
                "'JUMPURL' TEXT," + // 5: jumpurl
                "'IMAGE' TEXT," + // 6: image
                "'MOBILE' TEXT," + // 7: mobile
                "'MSG_TYPE' TEXT," + // 8: msgType
                "'STATUS' INTEGER NOT NULL," + // 9: status
                "'RECEIVE_TIME' TEXT," + // 10: receiveTime
                "'READ_TIME' TEXT);"); // 11: readTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'t_message'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(1, mid);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(5, category);
        }
 
        String jumpurl = entity.getJumpurl();
        if (jumpurl != null) {
            stmt.bindString(6, jumpurl);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(9, msgType);
        }
        stmt.bindLong(10, entity.getStatus());
 
        String receiveTime = entity.getReceiveTime();
        if (receiveTime != null) {
            stmt.bindString(11, receiveTime);
        }
 
        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(12, readTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jumpurl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgType
            cursor.getInt(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // receiveTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // readTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setMid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJumpurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setReceiveTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReadTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Message entity, long rowId) {
        return entity.getMid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Message entity) {
        if(entity != null) {
            return entity.getMid();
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
