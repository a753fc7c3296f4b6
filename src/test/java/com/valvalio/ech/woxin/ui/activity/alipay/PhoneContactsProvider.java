package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's address book for tests: answers every query with the rows the test puts, one
 * (display name, number) pair each, in the columns the query asks for.
 */
public class PhoneContactsProvider extends ContentProvider {

    private static String[][] rows = new String[0][];

    /** Sets up the provider under the contacts authority with these (name, number) rows. */
    public static void install(String[]... contacts) {
        rows = contacts;
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < rows.length; i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                String column = columns[c];
                if (ContactsContract.CommonDataKinds.Phone.NUMBER.equals(column)) {
                    row[c] = rows[i][1];
                } else if (column.contains("display_name") || column.contains("name")) {
                    row[c] = rows[i][0];
                } else if (column.equals("_id") || column.endsWith("_id")) {
                    row[c] = i + 1;
                } else {
                    row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
