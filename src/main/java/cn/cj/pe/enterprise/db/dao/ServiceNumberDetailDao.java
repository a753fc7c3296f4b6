/*
 * Stores ServiceNumberDetail rows in the detail table, one row per uid. Rows can be inserted for a
 * sender, looked up by send_id or by uuid with an optional uid list, and updated by uid.
 * deleteErrorData first queries the rows it will remove, then deletes each one by its uid, send_id
 * and uuid. Values embedded in where strings are escaped with sqlEscapeString, because the base
 * query and delete paths pass no bind arguments.
 */
package cn.cj.pe.enterprise.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.annotation.NonNull;

import cn.cj.pe.enterprise.modle.ServiceNumberDetail;

import java.util.List;

public class ServiceNumberDetailDao extends IEnterpriseDao<ServiceNumberDetail> {

    private static final String TABLE_NAME = "detail";
    private static final String MENU = "menu";
    private static final String UID = "uid";
    private static final String SUBJECT = "subject";
    private static final String DETAIL_SUBJECT = "detail_subject";
    private static final String SEND_ID = "send_id";
    private static final String UUID = "uuid";
    private static final String CONTENT = "content";

    private static final String DATA = "data";


    private static ServiceNumberDetailDao instance;

    private ServiceNumberDetailDao(Context context) {
        super(context, TABLE_NAME);
    }

    public static ServiceNumberDetailDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceNumberDetailDao.class) {
                if (instance == null) {
                    instance = new ServiceNumberDetailDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Every item's sendId is overwritten with the given value before the base replace insert. The
     * list must not be null, since the loop reads it directly.
     */
    public boolean insert(String sendId, @NonNull List<ServiceNumberDetail> dataList) {
        for (ServiceNumberDetail content : dataList) {
            content.setSendId(sendId);
        }
        return super.insert(dataList);
    }

    public List<ServiceNumberDetail> queryBySendId(String sendId) {
        // The sender id is bound as an argument rather than embedded in the SQL.
        return query(null, SEND_ID + "= ?", new String[]{sendId}, null, null, null);
    }

    @NonNull
    public List<ServiceNumberDetail> query(String uuid, List<String> uids) {
        // For example, uuid "u1" with uids ["a","b"] gives: uuid = 'u1' AND uid IN ( 'a','b' ).
        StringBuilder where = new StringBuilder();
        where.append(UUID);
        where.append(" = ");
        where.append(quote(uuid));
        // A null or empty uid list leaves only the uuid filter, which returns every row for that
        // uuid.
        if (uids != null && !uids.isEmpty()) {
            where.append(" AND ");
            where.append(UID);
            where.append(" IN ( ");
            // Each uid is followed by a comma, and the final comma is then cut off before the
            // closing parenthesis.
            for (String uid : uids) {
                where.append(quote(uid));
                where.append(",");
            }
            where.replace(where.length() - 1, where.length(), "");
            where.append(" )");
        }

        return query(where.toString());
    }

    private static String quote(Object value) {
        // A null value becomes the quoted text 'null', which never matches SQL NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    protected String getDeleteSQLWhere(@NonNull ServiceNumberDetail entity) {
        // All three columns must match, so a row is deleted only if its uid, sender and uuid all
        // agree with the entity.
        StringBuilder where = new StringBuilder();
        where.append(UID)
                .append(" = ")
                .append(quote(entity.getUid()))
                .append(" AND ")
                .append(SEND_ID)
                .append(" = ")
                .append(quote(entity.getSendId()))
                .append(" AND ")
                .append(UUID)
                .append(" = ")
                .append(quote(entity.getUuid()));
        return where.toString();
    }

    @NonNull
    public void deleteErrorData(String uuid, List<String> uids) {
        // This uses the same where shape as query(uuid, uids). The content filter is appended only
        // inside the non-empty uid branch.
        StringBuilder where = new StringBuilder();
        where.append(UUID);
        where.append(" = ");
        where.append(quote(uuid));
        // With a null or empty uid list there is no content filter, so every row with that uuid is
        // selected and then deleted.
        if (uids != null && !uids.isEmpty()) {
            where.append(" AND ");
            where.append(UID);
            where.append(" IN ( ");
            // For example, uids ["a"] gives: uuid = 'u1' AND uid IN ( 'a' ) AND content like'%Data
            // access from platform failed%'.
            for (String uid : uids) {
                where.append(quote(uid));
                where.append(",");
            }
            where.replace(where.length() - 1, where.length(), "");
            where.append(" ) AND ");
            where.append(CONTENT);
            where.append(" like'%Data access from platform failed%'");
        }
        List<ServiceNumberDetail> list = query(where.toString());
        if (list != null && list.size() > 0) {
            // The query and the delete each open and close the shared database on their own.
            delete(list);
        }
    }

    @NonNull
    protected String getUpdateSQLWhere(@NonNull ServiceNumberDetail entity) {
        // The uid is supplied as a bind argument through getUpdateSQLArgs below, so it needs no
        // escaping.
        return UID + " = ?";
    }

    @Override
    protected String[] getUpdateSQLArgs(@NonNull ServiceNumberDetail entity) {
        return new String[]{entity.getUid()};
    }

    @Override
    protected void setContentValue(@NonNull ContentValues cValue, @NonNull ServiceNumberDetail entity) {
        cValue.put(UID, entity.getUid());
        cValue.put(SUBJECT, entity.getSubject());
        cValue.put(SEND_ID, entity.getSendId());
        // The entity's order content is stored in the content column, which is the column
        // deleteErrorData searches.
        cValue.put(CONTENT, entity.getOrderConten());
        cValue.put(UUID, entity.getUuid());
        cValue.put(DETAIL_SUBJECT, entity.getDetailSubSubject());
        cValue.put(MENU, entity.getMenu());
        // data was added to existing databases in the version-2 upgrade. Older rows were cleared
        // at that point, so none lack it.
        cValue.put(DATA,entity.getData());
    }

    @NonNull
    protected ServiceNumberDetail getDataValue(@NonNull Cursor cursor) {
        ServiceNumberDetail entity = new ServiceNumberDetail();
        entity.setUid(cursor.getString(cursor.getColumnIndex(UID)));
        entity.setSubject(cursor.getString(cursor.getColumnIndex(SUBJECT)));
        entity.setSendId(cursor.getString(cursor.getColumnIndex(SEND_ID)));
        entity.setOrderConten(cursor.getString(cursor.getColumnIndex(CONTENT)));
        entity.setUuid(cursor.getString(cursor.getColumnIndex(UUID)));
        entity.setDetailSubSubject(cursor.getString(cursor.getColumnIndex(DETAIL_SUBJECT)));
        entity.setMenu(cursor.getString(cursor.getColumnIndex(MENU)));
        entity.setData(cursor.getString(cursor.getColumnIndex(DATA)));
        return entity;
    }

    public static String getCreateSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE_NAME);
        sb.append(" (");
        // uid is the primary key and replaces on conflict, so inserting a duplicate uid overwrites
        // the earlier row.
        sb.append(UID + " VARCHAR PRIMARY KEY NOT NULL ON CONFLICT REPLACE").append(", ");
        sb.append(SUBJECT + " VARCHAR").append(", ");
        sb.append(DETAIL_SUBJECT + " VARCHAR").append(", ");
        sb.append(MENU + " VARCHAR").append(", ");
        sb.append(SEND_ID + " VARCHAR(32) NOT NULL ON CONFLICT REPLACE").append(", ");
        // A missing uuid makes the row fail rather than be stored.
        sb.append(UUID + " VARCHAR NOT NULL ON CONFLICT FAIL").append(", ");
        sb.append(CONTENT + " VARCHAR").append(", ");
        sb.append(DATA + " VARCHAR");
        sb.append(")");
        return sb.toString();
    }
}
