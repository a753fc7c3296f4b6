/*
 * Maps ServiceNumber entities to rows of the number table, keyed by send_id. Inserts go through
 * the base class's replace, so saving an entity whose send_id already exists overwrites that row.
 * Updates and deletes match on the escaped send_id embedded in the where clause. Reads rebuild
 * entities column by column from the cursor.
 */
package cn.cj.pe.enterprise.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import cn.cj.pe.enterprise.modle.ServiceNumber;

public class ServiceNumberDao extends IEnterpriseDao<ServiceNumber> {

    private static final String TABLE_NAME = "number";

    private static final String ID = "id";
    private static final String NAME = "name";

    private static final String SENDERS ="senders";
    private static final String ICON_URL = "icon_url";

    private static final String SEND_ID = "send_id";

    private static final String STATUS = "status";

    private static ServiceNumberDao instance;

    private ServiceNumberDao(Context context) {
        super(context, TABLE_NAME);
    }

    /**
     * Only the Context from the first call is used to build the DAO and the shared helper.
     */
    public static ServiceNumberDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceNumberDao.class) {
                if (instance == null) {
                    instance = new ServiceNumberDao(context);
                }
            }
        }
        return instance;
    }


    protected String getDeleteSQLWhere(ServiceNumber entity) {
        // The where clause carries the value as a quoted literal because the base delete passes no
        // bind arguments.
        StringBuilder where = new StringBuilder();
        where.append(SEND_ID + " = " + quote(entity.getSendId()));
        return where.toString();
    }

    protected String getUpdateSQLWhere(ServiceNumber entity) {
        // Matches the primary key, so each update or delete touches at most one row.
        return SEND_ID + " = " + quote(entity.getSendId());
    }

    private static String quote(Object value) {
        // String.valueOf turns null into the text "null", so a missing sendId is compared against
        // the literal 'null' rather than SQL NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    /**
     * The keys must match the column names in getCreateSQL. An unknown key makes replace fail for
     * that row.
     */
    protected void setContentValue(ContentValues cValue, ServiceNumber entity) {
        cValue.put(ID, entity.getServiceNumberId());
        cValue.put(NAME, entity.getServiceNumberName());
        cValue.put(ICON_URL, entity.getIconUrl());
        cValue.put(SEND_ID, entity.getSendId());
        cValue.put(SENDERS, entity.getSenders());
        cValue.put(STATUS, entity.getStatus());
    }


    protected ServiceNumber getDataValue(Cursor cursor) {
        ServiceNumber entity = new ServiceNumber();
        entity.setServiceNumberId(cursor.getString(cursor.getColumnIndex(ID)));
        entity.setServiceNumberName(cursor.getString(cursor.getColumnIndex(NAME)));
        entity.setIconUrl(cursor.getString(cursor.getColumnIndex(ICON_URL)));
        entity.setSenders(cursor.getString(cursor.getColumnIndex(SENDERS)));
        entity.setSendId(cursor.getString(cursor.getColumnIndex(SEND_ID)));
        // Read back as an int, so a stored status is 0 unless the entity set another value.
        entity.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
        return entity;
    }

    public static String getCreateSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE_NAME);
        sb.append(" (");
        sb.append(ID + " VARCHAR(32) NOT NULL").append(", ");
        sb.append(NAME + " VARCHAR(32) NOT NULL").append(", ");
        sb.append(STATUS + " BOOLEAN(1) DEFAULT 0").append(", ");
        // send_id is the primary key, which lets the base insert's replace act as an upsert on it.
        sb.append(SEND_ID + " VARCHAR(32) PRIMARY KEY NOT NULL").append(", ");
        sb.append(SENDERS + " VARCHAR NOT NULL").append(", ");
        sb.append(ICON_URL + " VARCHAR NOT NULL");
        sb.append(")");
        return sb.toString();
    }
}
