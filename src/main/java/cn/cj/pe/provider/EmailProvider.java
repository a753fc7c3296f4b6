package cn.cj.pe.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.mail.MessagingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Read-only access to the messages of an account's local store, for the message lists:
 * <ul>
 * <li>{@code account/<uuid>/messages}: the messages;</li>
 * <li>{@code account/<uuid>/messages/threaded}: the newest message of each conversation, with
 * thread_count;</li>
 * <li>{@code account/<uuid>/messages/threaded/grand}: the same, by conversation group;</li>
 * <li>{@code account/<uuid>/messages/contact/<limit>}: the messages, at most limit (0 for all);</li>
 * <li>{@code account/<uuid>/thread/<root>}: the messages of one conversation.</li>
 * </ul>
 * Each row also has the folder's name and the account's uuid.
 */
public class EmailProvider extends ContentProvider
{
    public static final String AUTHORITY = "cn.cj.pe.provider.email";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final int MESSAGES = 1;
    private static final int MESSAGES_THREADED = 2;
    private static final int MESSAGES_THREADED_GRAND = 3;
    private static final int MESSAGES_CONTACT = 4;
    private static final int MESSAGES_THREAD = 5;

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static
    {
        sUriMatcher.addURI(AUTHORITY, "account/*/messages", MESSAGES);
        sUriMatcher.addURI(AUTHORITY, "account/*/messages/threaded", MESSAGES_THREADED);
        sUriMatcher.addURI(AUTHORITY, "account/*/messages/threaded/grand", MESSAGES_THREADED_GRAND);
        sUriMatcher.addURI(AUTHORITY, "account/*/messages/contact/#", MESSAGES_CONTACT);
        sUriMatcher.addURI(AUTHORITY, "account/*/thread/#", MESSAGES_THREAD);
    }

    public static Uri getAuthUri(String path)
    {
        return Uri.withAppendedPath(CONTENT_URI, path);
    }

    /** The URI whose change the cursors of the account hear. */
    public static Uri getNotificationUri(String accountUuid)
    {
        return getAuthUri("account/" + accountUuid);
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        int match = sUriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH)
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        List<String> segments = uri.getPathSegments();
        String accountUuid = segments.get(1);
        Account account = Preferences.getPreferences(getContext()).getAccount(accountUuid);
        if (account == null)
        {
            return null;
        }
        SQLiteDatabase db;
        try
        {
            db = account.getLocalStore().getDatabase();
        } catch (MessagingException e)
        {
            throw new RuntimeException("Unable to open the local store of " + accountUuid, e);
        }
        // 每行带上文件夹名和帐户 uuid
        String base = "(SELECT messages.*, folders.name AS name, ? AS account_uuid FROM messages "
                + "LEFT JOIN folders ON messages.folder_id = folders.id "
                + "WHERE messages.deleted = 0 AND messages.empty = 0)";
        List<String> args = new ArrayList<String>();
        args.add(accountUuid);
        StringBuilder where = new StringBuilder();
        if (!TextUtils.isEmpty(selection))
        {
            where.append('(').append(selection).append(')');
        }
        if (selectionArgs != null)
        {
            args.addAll(Arrays.asList(selectionArgs));
        }
        if (match == MESSAGES_THREAD)
        {
            String root = segments.get(3);
            if (where.length() > 0)
            {
                where.append(" AND ");
            }
            where.append("(root = ? OR id = ?)");
            args.add(root);
            args.add(root);
        }
        String whereClause = where.length() > 0 ? " WHERE " + where : "";
        String sql;
        if (match == MESSAGES_THREADED || match == MESSAGES_THREADED_GRAND)
        {
            // 每个会话取最新的一封, 并带上会话的邮件数
            String key = match == MESSAGES_THREADED ? "root" : "grand";
            String threads = "SELECT *, COUNT(*) AS thread_count, MAX(internal_date) AS max_internal_date FROM "
                    + base + whereClause + " GROUP BY CASE WHEN " + key + " > 0 THEN " + key + " ELSE -id END";
            sql = "SELECT " + columns(projection, true) + " FROM (" + threads + ")";
        } else
        {
            sql = "SELECT " + columns(projection, false) + " FROM " + base + whereClause;
        }
        if (!TextUtils.isEmpty(sortOrder))
        {
            sql += " ORDER BY " + sortOrder;
        }
        if (match == MESSAGES_CONTACT)
        {
            long limit = Long.parseLong(segments.get(4));
            if (limit > 0)
            {
                sql += " LIMIT " + limit;
            }
        }
        Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
        cursor.setNotificationUri(getContext().getContentResolver(), getNotificationUri(accountUuid));
        return cursor;
    }

    /** The projection; outside a threaded list each row is a conversation of one. */
    private static String columns(String[] projection, boolean threaded)
    {
        if (projection == null)
        {
            return "*";
        }
        StringBuilder sb = new StringBuilder();
        for (String column : projection)
        {
            if (sb.length() > 0)
            {
                sb.append(", ");
            }
            sb.append(!threaded && "thread_count".equals(column) ? "1 AS thread_count" : column);
        }
        return sb.toString();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("The message lists are read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("The message lists are read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("The message lists are read only");
    }
}
