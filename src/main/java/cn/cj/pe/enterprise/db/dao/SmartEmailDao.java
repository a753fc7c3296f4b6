/*
 * Keeps a local SQLite table "message" of mail summaries per phone number, keyed by phone plus
 * IMAP id, so writing the same pair again replaces the old row. Callers tag entities with a phone
 * through the two-argument insert, which writes them with replace, inside one transaction when
 * there is more than one. The query helpers select by phone, send id, account uuid or date and map
 * each row back through getDataValue. The findDate methods return one past the newest stored
 * receive date, a lower bound for later "newer than" queries.
 */
package cn.cj.pe.enterprise.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.cj.pe.AppInfo;
import cn.cj.pe.enterprise.modle.EmailEntity;

import com.melteza.utils.MessageUtil;

import ralrivia.mail139.common.utils.StringUtil;

import java.text.MessageFormat;
import java.util.List;

public class SmartEmailDao extends IEnterpriseDao<EmailEntity> {

    private final static String TABLE_NAME = "message";
    private static final String ID = "id";

    private static final String PHONE = "phone";
    private static final String ACCOUNT_UUID = "accountUuid";
    private static final String IMAPID = "imapId";
    private static final String SEND_ID = "sendId";
    private static final String RECEIVE_DATE = "receiveDate";
    private static final String SUBJECT = "subject";
    private static final String SUMMARY = "summary";
    private static final String TO = "to";
    private static final String FROM = "from";
    private static final String LOGO_TYPE = "logoType";
    private static final String BILL_FLAG = "billFlag";


    private static SmartEmailDao instance;

    private SmartEmailDao(Context context) {
        super(context, TABLE_NAME);
    }

    /**
     * Double-checked lazy creation. The instance is built from the application object returned by
     * AppInfo.getApp, so callers pass no context.
     */
    public static SmartEmailDao getInstance() {
        if (instance == null) {
            synchronized (ServiceNumberDao.class) {
                if (instance == null) {
                    instance = new SmartEmailDao(AppInfo.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * Sets the phone on each entity in place, filling the first half of the primary key.
     */
    public boolean insert(String phone, List<EmailEntity> smartEmails) {
        for (EmailEntity ServiceNumber : smartEmails) {
            ServiceNumber.setPhone(phone);
        }
        return this.insert(smartEmails);
    }

    @Override
    public synchronized boolean insert(List<EmailEntity> modelList) {
        boolean result = false;
        if (modelList != null && modelList.size() > 0) {
            // A single row is written without an explicit transaction. Two or more rows share one,
            // so a failure part-way rolls back the whole batch instead of leaving some rows
            // written.
            final boolean useTransaction = modelList.size() > 1 ? true : false;
            final SQLiteDatabase db = getWritableDatabase();

            try {
                if (useTransaction) {
                    db.beginTransaction();
                }
                for (EmailEntity smartEmail : modelList) {
                    ContentValues cv = new ContentValues();
                    setContentValue(cv, smartEmail);
                    // replace is INSERT OR REPLACE, so an existing row with the same phone and
                    // imapId is overwritten instead of raising a conflict.
                    db.replace(TABLE_NAME, null, cv);
                }
                if (useTransaction) {
                    db.setTransactionSuccessful();
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; after an
                // exception it rolls the batch back.
                if (useTransaction) {
                    db.endTransaction();
                }
                closeDatabase();
            }
        }
        return result;
    }

    @Override
    protected String getDeleteSQLWhere(EmailEntity smartEmail) {
        // The send id is inlined as an escaped literal rather than bound as an argument.
        return SEND_ID + " = " + sqlValue(smartEmail.getSendId());
    }

    @Override
    protected String getUpdateSQLWhere(EmailEntity smartEmail) {
        // Placeholders are filled by getUpdateSQLArgs in the same order: phone, then imapId as
        // decimal text, so imapId 42 is bound as "42".
        return PHONE + " = ? AND " + IMAPID + " = ?";
    }

    @Override
    protected String[] getUpdateSQLArgs(EmailEntity smartEmail) {
        return new String[]{smartEmail.getPhone(), String.valueOf(smartEmail.getImapId())};
    }

    private static String sqlValue(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    @Override
    protected void setContentValue(ContentValues cv, EmailEntity bean) {
        // Overwrites the column values of a single row, matched by phone and imapId.
        cv.put(ID, bean.getMid());
        cv.put(PHONE, bean.getPhone());
        cv.put(ACCOUNT_UUID, bean.getAccountUuid());
        cv.put(IMAPID, bean.getImapId());
        cv.put(SEND_ID, bean.getSendId());
        cv.put(RECEIVE_DATE, bean.getReceiveDate());
        cv.put(SUBJECT, bean.getSubject());
        cv.put(SUMMARY, bean.getSummary());
        // "to" and "from" are SQL keywords, so the column names are quoted
        cv.put("\"" + TO + "\"", bean.getTo());
        cv.put("\"" + FROM + "\"", bean.getFrom());
        cv.put(LOGO_TYPE, bean.getLogoType());
        cv.put(BILL_FLAG, bean.getBillFlag());
    }

    @Override
    protected EmailEntity getDataValue(Cursor c) {
        EmailEntity temp = new EmailEntity();
        temp.setMid(c.getString(c.getColumnIndex(ID)));
        temp.setPhone(c.getString(c.getColumnIndex(PHONE)));
        temp.setAccountUuid(c.getString(c.getColumnIndex(ACCOUNT_UUID)));
        temp.setImapId(c.getLong(c.getColumnIndex(IMAPID)));
        temp.setSendId(c.getString(c.getColumnIndex(SEND_ID)));
        temp.setReceiveDate(c.getLong(c.getColumnIndex(RECEIVE_DATE)));
        temp.setSubject(c.getString(c.getColumnIndex(SUBJECT)));
        temp.setSummary(c.getString(c.getColumnIndex(SUMMARY)));
        // The cursor is read with the unquoted names, because the quotes belong only in SQL text
        // and the result columns are named to and from.
        temp.setTo(c.getString(c.getColumnIndex(TO)));
        temp.setFrom(c.getString(c.getColumnIndex(FROM)));
        temp.setLogoType(c.getString(c.getColumnIndex(LOGO_TYPE)));
        temp.setBillFlag(c.getString(c.getColumnIndex(BILL_FLAG)));
        return temp;
    }

    public static String getCreateSQL() {
        StringBuilder createSql = new StringBuilder();
        // The composite key with ON CONFLICT REPLACE makes even a plain insert of an existing
        // phone and imapId pair replace the old row.
        createSql.append("CREATE TABLE ").append(TABLE_NAME)
                .append(" (")
                .append(ID).append(" TEXT NOT NULL, ")
                .append(PHONE).append(" TEXT, ")
                .append(ACCOUNT_UUID).append(" TEXT, ")
                .append(IMAPID).append(" INTEGER, ")
                .append(SEND_ID).append(" TEXT , ")
                .append(RECEIVE_DATE).append(" INTEGER, ")
                .append(SUBJECT).append(" TEXT , ")
                .append(SUMMARY).append(" TEXT , ")
                .append("\"").append(TO).append("\"").append(" TEXT , ")
                .append("\"").append(FROM).append("\"").append(" TEXT , ")
                .append(LOGO_TYPE).append(" TEXT , ")
                .append(BILL_FLAG).append(" TEXT , ")
                .append(MessageFormat.format(" PRIMARY KEY ({0},{1}) ON CONFLICT REPLACE );", PHONE, IMAPID));
        return createSql.toString();
    }

    public List<EmailEntity> queryByPhone(String phone) {
        return query(null, PHONE + "= ?", new String[]{phone}, null, null, null);
    }

    public List<EmailEntity> queryBySendId(String sendId) {
        return query(null, SEND_ID + "= ?", new String[]{sendId}, null, null, null);
    }


    /**
     * The argument is matched against the imapId column, not the send id.
     */
    public List<EmailEntity> findSendIdByIMapId(String sendId) {
        return query(null, IMAPID + "= ?", new String[]{sendId}, null, null, null);
    }

    public List<EmailEntity> queryByPhoneAndSendId(String phone, String sendId) {
        return query(null, PHONE + "= ?" + " and " + SEND_ID + "= ?", new String[]{phone, sendId}, null, null, null);
    }

    public List<EmailEntity> queryNoCarInfoEntity(String uuid) {
        // Selects the account's rows whose imapId has no matching uid in the detail table for the
        // same uuid. The uuid is bound twice, once for each placeholder.
        return query(null, ACCOUNT_UUID + " = ? and " + IMAPID + " not in (select uid from detail where uuid = ?)", new String[]{uuid, uuid}, null, null, null);
    }

    public long findDateByPhone(String phone) {
        String orderBy = RECEIVE_DATE + " desc";
        List<EmailEntity> results = query(null, PHONE + "=?", new String[]{phone}, null, null, orderBy);
        // With rows present this returns the newest receive date plus one, so 1000 gives 1001.
        // With no rows it returns 0.
        return results.size() > 0 ? results.get(0).getReceiveDate() + 1 : 0;
    }

    public long findDateByPhoneAndSendId(String phone, String sendId) {
        String orderBy = RECEIVE_DATE + " desc";
        List<EmailEntity> results = query(null, PHONE + "=? AND " + SEND_ID + " =? ", new String[]{phone, sendId}, null, null, orderBy);
        return results.size() > 0 ? results.get(0).getReceiveDate() + 1 : 0;
    }

    public List<EmailEntity> queryByDSS(String date, String phone, String sendId, String limit) {
        String selection = SEND_ID + "= ? AND " + PHONE + "= ? AND " + RECEIVE_DATE + " > ?";
        String[] selectionArgs = {sendId, phone, date};
        // Returns rows strictly newer than date for the send id and phone, in ascending imapId
        // order, cut to limit rows.
        return query(null, selection, selectionArgs, null, null, IMAPID, limit);
    }

    /**
     * isOrder flips both the comparison and the sort. When true, it selects rows older than date
     * in descending imapId order; when false, newer rows in ascending order.
     */
    public List<EmailEntity> queryByDSSForBill(String date, String time, String phone, String asc, String limit, boolean isOrder) {
        String direction = " ";
        String sign = " > ?";
        if (isOrder) {
            sign = " < ?";
            direction = " DESC";
        }
        // The send ids from MessageUtil.sendList are inlined into the IN list by
        // StringUtil.toSqlParam, so only phone and date are bound, in that order.
        String selection = SEND_ID + " in (" + StringUtil.toSqlParam(MessageUtil.sendList.toArray(new String[]{})) + " )" + " AND " + PHONE + " = ?" + " AND " + RECEIVE_DATE + sign;
        String[] selectionArgs = {phone, date};
        return query(null, selection, selectionArgs, null, null, IMAPID + direction, limit);
    }

    /**
     * Sets the account uuid on every row for the phone. It returns true even when no row matched,
     * and false only on an exception.
     */
    public boolean updateUuidByPhone(String phone, String uuid) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ACCOUNT_UUID, uuid);
            db.update(mTableName, values, PHONE + " = ?", new String[]{phone});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean deleteByImapId(String phone, String imapId) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns true only when at least one row was deleted.
        return db.delete(mTableName, PHONE +" =? AND " + IMAPID + "=?", new String[]{phone, imapId}) > 0;
    }

}
