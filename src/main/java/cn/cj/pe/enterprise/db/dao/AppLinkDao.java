/*
 * Stores link records in the AppLink table, keyed in practice by their smsLink text. The single
 * instance is bound to the application context and uses the connection counting of IEnterpriseDao.
 * Every read or write opens the shared database and closes it again. insertOrUpdate first checks
 * whether a row with the link exists, then delegates to update or to insert, and those open and
 * close their own nested handle.
 */
package cn.cj.pe.enterprise.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.cj.pe.AppInfo;
import cn.cj.pe.ad.model.AppLinkBean;

import java.util.List;

public class AppLinkDao extends IEnterpriseDao<AppLinkBean.VarBean> {
    //表名
    private static final String TABLE_NAME = "AppLink";

    /**
     * Filled from the bean's mid value, not from a row id.
     */
    private static final String ID = "id";

    private static final String SMS_LINK = "smsLink";
    //IMAP服务器的邮件ID
    private static final String IMAPID     = "imapId";
    //文件夹ID
    private static final String FOLDER_ID  = "folderId";
    //用户ID
    private static final String USER_NUMBER  = "userNumber";
    //是否检查
    private static final String CHECK  = "check";
    //标记时间戳
    private static final String TIMESTAMP  = "timestamp";

    /**
     * Lazily created by getInstance and shared by all callers.
     */
    private static AppLinkDao instance;


    private AppLinkDao(Context context) {
        super(context, TABLE_NAME);
    }

    public static AppLinkDao getInstance() {
        if (instance == null) {
            synchronized (AppLinkDao.class) {
                if (instance == null) {
                    instance = new AppLinkDao(AppInfo.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * super.insert wraps the entity in a one-item list and calls insert(List). That dispatches to
     * the override below, so single inserts also use plain insert rather than the parent's
     * replace.
     */
    public boolean insert(AppLinkBean.VarBean entity) {
        return super.insert(entity);
    }

    /**
     * Overrides the parent's list insert. It uses no transaction and calls db.insert, so a row
     * that clashes is not replaced. SQLiteDatabase.insert returns -1 on a failed row instead of
     * throwing, so the result is true once the loop finishes. A null or empty list returns false
     * without opening the database.
     */
    public synchronized boolean insert(List<AppLinkBean.VarBean> dataList) {
        boolean result = false;
        if (dataList != null && dataList.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                for (AppLinkBean.VarBean data : dataList) {
                    ContentValues cValue = new ContentValues();
                    setContentValue(cValue, data);
                    db.insert(TABLE_NAME, null, cValue);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return result;
    }

    protected String getDeleteSQLWhere(AppLinkBean.VarBean entity) {
        // The link is embedded as an escaped literal because delete passes no bind arguments.
        StringBuilder where = new StringBuilder();
        where.append(SMS_LINK + " = " + quoteSmsLink(entity.getSmsLink()));
        return where.toString();
    }

    protected String getUpdateSQLWhere(AppLinkBean.VarBean entity) {
        // Updates every row whose smsLink equals the entity's link. With a null link the clause
        // becomes "smsLink = null", which SQL never treats as a match.
        return SMS_LINK + " = " + quoteSmsLink(entity.getSmsLink());
    }

    //链接按字符串字面量转义后再拼入where条件
    private static String quoteSmsLink(String smsLink) {
        // sqlEscapeString wraps the text in single quotes and doubles inner quotes, for example
        // a'b becomes 'a''b'.
        return smsLink == null ? "null" : DatabaseUtils.sqlEscapeString(smsLink);
    }


    protected void setContentValue(ContentValues cValue, AppLinkBean.VarBean entity) {
        cValue.put(ID, entity.getMid());
        cValue.put(SMS_LINK, entity.getSmsLink());
        cValue.put(IMAPID, entity.getImapid());
        cValue.put(FOLDER_ID, entity.getFolderId());
        cValue.put(USER_NUMBER, entity.getUserNumber());
        // check is an SQL keyword, so the column name is put in double quotes here, as in the
        // create statement, to keep the generated SQL valid.
        cValue.put("\"" + CHECK + "\"", entity.getCheck());
        cValue.put(TIMESTAMP, entity.getTimestamp());
    }


    protected AppLinkBean.VarBean getDataValue(Cursor cursor) {
        AppLinkBean.VarBean entity = new AppLinkBean.VarBean();
        entity.setMid(cursor.getString(cursor.getColumnIndex(ID)));
        entity.setSmsLink(cursor.getString(cursor.getColumnIndex(SMS_LINK)));
        entity.setImapid(cursor.getLong(cursor.getColumnIndex(IMAPID)));
        entity.setFolderId(cursor.getLong(cursor.getColumnIndex(FOLDER_ID)));
        entity.setUserNumber(cursor.getString(cursor.getColumnIndex(USER_NUMBER)));
        // Cursor column names come back without the quotes, so the plain name is looked up here.
        entity.setCheck(cursor.getString(cursor.getColumnIndex(CHECK)));
        entity.setTimestamp(cursor.getLong(cursor.getColumnIndex(TIMESTAMP)));
        return entity;
    }

    /**
     * The table has no primary key or unique column, so repeated inserts of one link create
     * duplicate rows. insertOrUpdate avoids that by checking first.
     */
    public static String getCreateSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE_NAME);
        sb.append(" (");
        sb.append(ID + " TEXT NOT NULL").append(", ");
        sb.append(SMS_LINK + " TEXT NOT NULL").append(", ");
        sb.append(IMAPID + " INTEGER ").append(", ");
        sb.append(FOLDER_ID + " INTEGER ").append(", ");
        sb.append(USER_NUMBER + " TEXT").append(", ");
        sb.append("\"" + CHECK + "\" TEXT ").append(", ");
        sb.append(TIMESTAMP + " INTEGER ");
        sb.append(")");

        return sb.toString();
    }

    /**
     * The given link overwrites the bean's own link before the insert.
     */
    public boolean insert(String smsLink, AppLinkBean.VarBean conetnt) {
        conetnt.setSmsLink(smsLink);
        return insert(conetnt);
    }


    /**
     * The link is passed as a bind argument, so it needs no escaping here.
     */
    public List<AppLinkBean.VarBean> queryBySmsLink(String smsLink) {
        return query(null, SMS_LINK + "= ?", new String[]{smsLink}, null, null, null);
    }

    public boolean update(String smsLink, AppLinkBean.VarBean content) {
        content.setSmsLink(smsLink);
        return update(content);
    }


    /**
     * The outer open brings the counter to at least 1. The nested insert or update then opens and
     * closes its own handle without closing the connection. The finally close balances this open.
     * Any exception is swallowed and the method returns false.
     */
    public boolean insertOrUpdate(String smsLink, AppLinkBean.VarBean conetnt) {
        boolean flag = false;
        SQLiteDatabase db = getWritableDatabase();
        // Appending an empty string turns a null link into the text "null" for the lookup.
        Cursor cursor = db.query(TABLE_NAME, new String[]{SMS_LINK}, SMS_LINK + " = ?", new String[]{smsLink + ""}, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                flag = update(smsLink, conetnt);
            } else {
                flag = insert(smsLink, conetnt);
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();//数据库的打开和关闭必须成对出现
        }
        return flag;
    }
}
