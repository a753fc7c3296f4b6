/*
 * Exposes the contact tables held by ContactDao through a ContentProvider whose authority is the
 * app's package name plus a fixed suffix. onCreate builds the authority, the public content URIs
 * and the UriMatcher, so those static fields stay null until the provider has been created. query,
 * insert, update and delete map a matched URI code to one table name and pass the caller's
 * arguments to the DAO. query also serves a search URI that joins contacts with their data rows to
 * suggest names and emails for a typed fragment.
 */
package ralrivia.contactlib.contacts.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import ralrivia.contactlib.contacts.dbhelper.ContactDao;
import ralrivia.utils.LogUtil;

public class ContactsProvider extends ContentProvider {

    /**
     * Codes returned by mMatcher; each path registered in init maps to one of them.
     */
    private static final int RAW = 1;
    private static final int DATA = 2;
    private static final int GROUP = 3;
    private static final int STATE = 4;
    private static final int RAW_LIMIT = 5;
    private static final int EMAIL_LINK = 6;




    // 通讯录表
    public final static String TABLE_RAW = "contacts_raw";
    // 通讯录联系人详情表
    public final static String TABLE_DATA = "contacts_data";
    // 通讯录分组表
    public final static String TABLE_GROUP = "contacts_group";
    public final static String TABLE_STATE = "contacts_state";


    // set in onCreate() from the package name
    private static String AUTHORITY;


    /**
     * These URIs stay null until init runs during provider creation.
     */
    public static Uri RAW_CONTENT_URI;
    public static Uri DATA_CONTENT_URI;
    public static Uri STATE_CONTENT_URI;
    public static Uri GROUP_CONTENT_URI;

    public static Uri EMAIL_LINK_URL;


    /**
     * Static and rebuilt whenever init runs; NO_MATCH makes unregistered paths return -1, which
     * reaches the default branches.
     */
    private static UriMatcher mMatcher;
    private ContactDao dao;

    @Override
    public boolean onCreate() {
        init();
        return true;
    }

    private void init() {
        AUTHORITY = getContext().getPackageName() + ".mail139.contacts";
        RAW_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/raw");
        DATA_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/data");
        STATE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/state");
        GROUP_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/group");
        EMAIL_LINK_URL = Uri.parse("content://" + AUTHORITY + "/email_link");

        mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mMatcher.addURI(AUTHORITY, "raw", RAW);
        mMatcher.addURI(AUTHORITY, "data", DATA);
        mMatcher.addURI(AUTHORITY, "group", GROUP);
        mMatcher.addURI(AUTHORITY, "state", STATE);
        mMatcher.addURI(AUTHORITY, "raw/limit", RAW_LIMIT);
        // The '*' matches any single segment, so the search text travels as the last path segment,
        // e.g. email_link/abc.
        mMatcher.addURI(AUTHORITY,"email_link/*",EMAIL_LINK);

        dao = new ContactDao(getContext());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (mMatcher.match(uri)) {
            case EMAIL_LINK:
                // Wrapping the segment in % lets every LIKE below match it anywhere in a column,
                // e.g. abc becomes %abc%.
                String link = uri.getLastPathSegment();
                link = "%" + link + "%";
                // names of recently used contacts that match the link
                String sql = "select contacts_raw.name " +
                        " as name " +
                        " from contacts_raw " +
                        " where  ";
                String linkSql = "(lasttime >0 and (contacts_raw.temp_mail like ? or name like ? or contacts_raw.sort_key like ? or contacts_raw.simple_sort_key like ?))";
                sql = sql + linkSql;
                // First pass: names of contacts with lasttime above zero whose temp mail, name or
                // either sort key contains the fragment. These feed the NOT IN list, so the second
                // query does not repeat them among never-used contacts.
                Cursor nameCursor = dao.rawquery(sql, new String[]{link,link,link,link});
                StringBuilder nameText = new StringBuilder();
                // Nine fixed slots plus one per name: slot 0 binds the data type "email", slots 1
                // to 8 bind the eight LIKE placeholders in order, and names follow from slot 9.
                // With two names the array has 11 entries and nameText becomes ?,?.
                String[] newselectionArgs = new String[nameCursor.getCount()+9];
                newselectionArgs[0] = "email";
                newselectionArgs[1] = link;
                newselectionArgs[2] = link;
                newselectionArgs[3] = link;
                newselectionArgs[4] = link;
                newselectionArgs[5] = link;
                newselectionArgs[6] = link;
                newselectionArgs[7] = link;
                newselectionArgs[8] = link;
                int i=9;
                if(nameCursor.moveToFirst())
                {
                    do{
                        String name = nameCursor.getString(0);
                        newselectionArgs[i] = name.trim();
                        // The index advances only after a non-last name, so the last name fills
                        // the final slot and no trailing comma is written; with no names the array
                        // has exactly 9 entries and the list stays empty.
                        if(nameCursor.isLast()){
                            nameText.append("?");
                        }else{
                            nameText.append("?,");
                            i++;
                        }
                    }while (nameCursor.moveToNext());
                }
                nameCursor.close();

                StringBuilder sb = new StringBuilder();
                sb.append("select  ");
                sb.append("contacts_raw.id As _id ,contacts_raw.name As name ,");
                sb.append("contacts_data.data As email ");
                sb.append("from contacts_raw , contacts_data where ");
                // Joins each contact to its data rows of the bound type, giving one result row per
                // matching email.
                sb.append("(contacts_data.contacts_raw_id = contacts_raw.id and contacts_data.type = ?) and ");
                sb.append("((lasttime >0 and (email like ? or name like ? or contacts_raw.sort_key like ? or contacts_raw.simple_sort_key like ?)) ");
                sb.append("or");
                // Second branch: never-used contacts (lasttime null) matching the same fragment,
                // minus names already found in the first pass.
                sb.append("(lasttime is null and ");
                sb.append(" (email like ? or name like ? or contacts_raw.sort_key like ? or contacts_raw.simple_sort_key like ?) and name not in (").append(nameText.toString()).append(")))");
                // Descending lasttime puts the most recently used contacts first.
                sb.append(" ORDER BY lasttime DESC");
                // The placeholders in this SQL must line up with newselectionArgs: nine fixed ones
                // plus one per name.
                cursor = dao.rawquery(sb.toString(), newselectionArgs);

                break;
            case RAW:
                cursor = dao.query(TABLE_RAW, projection, selection, selectionArgs, sortOrder);
                break;
            case DATA:
                cursor = dao.query(TABLE_DATA, projection, selection, selectionArgs, sortOrder);
                break;
            case GROUP:
                cursor = dao.query(TABLE_GROUP, projection, selection, selectionArgs, sortOrder);
                break;
            case STATE:
                cursor = dao.query(TABLE_STATE, projection, selection, selectionArgs, sortOrder);
                break;
            default:
                break;
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        long insertId = -1;
        // Start time for the elapsed milliseconds logged after the insert.
        long startTime = System.currentTimeMillis();
        switch (mMatcher.match(uri)) {
            case RAW:
                insertId = dao.insert(TABLE_RAW, values);
                break;
            case DATA:
                insertId = dao.insert(TABLE_DATA, values);
                break;
            case GROUP:
                insertId = dao.insert(TABLE_GROUP, values);
                break;
            case STATE:
                insertId = dao.insert(TABLE_STATE, values);
                break;
            default:
                break;
        }
        long endTime = System.currentTimeMillis();

        LogUtil.writeContactLog("LoadContactTag", "ContactsProvider.insert()用时:" + (endTime - startTime));
        // Returns a URI holding only the numeric row id, not a content URI; the initial -1 is kept
        // when the path matched no table.
        return Uri.parse("" + insertId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays -1 when the URI matches no table, so callers can tell an unrouted request from a
        // delete of zero rows.
        int count = -1;
        switch (mMatcher.match(uri)) {
            case RAW:
                count = dao.delect(TABLE_RAW, selection, selectionArgs);
                break;
            case DATA:
                count = dao.delect(TABLE_DATA, selection, selectionArgs);
                break;
            case GROUP:
                count = dao.delect(TABLE_GROUP, selection, selectionArgs);
                break;
            case STATE:
                count = dao.delect(TABLE_STATE, selection, selectionArgs);
                break;
            default:
                break;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // As in delete, -1 marks an unmatched URI rather than zero rows updated.
        int count = -1;
        switch (mMatcher.match(uri)) {
            case RAW:
                count = dao.update(TABLE_RAW, values, selection, selectionArgs);
                break;
            case DATA:
                count = dao.update(TABLE_DATA, values, selection, selectionArgs);
                break;
            case GROUP:
                count = dao.update(TABLE_GROUP, values, selection, selectionArgs);
                break;
            case STATE:
                count = dao.update(TABLE_STATE, values, selection, selectionArgs);
                break;
            default:
                break;
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

}
