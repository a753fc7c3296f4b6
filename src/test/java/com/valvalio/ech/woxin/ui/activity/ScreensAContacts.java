package com.valvalio.ech.woxin.ui.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for the address-book tests: a provider under "com.android.contacts" that
 * answers the contacts, raw contacts and phones tables from the rows a test gives (id, name, number).
 */
public class ScreensAContacts extends ContentProvider {

    private static String[][] rows = new String[0][];

    /** Registers the provider with these rows: {id, name, number}. */
    public static void install(String[]... contacts) {
        rows = contacts;
        Robolectric.setupContentProvider(ScreensAContacts.class, "com.android.contacts");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        String only = selection != null && selection.contains("=?") ? args[0] : null;
        String prefix = selection != null && selection.contains("GLOB") ? args[0].replace("*", "") : null;
        MatrixCursor c;
        if (path.startsWith("/contacts")) {
            c = new MatrixCursor(new String[]{"_id", "photo_id", "has_phone_number", "display_name"});
        } else if (path.startsWith("/raw_contacts")) {
            c = new MatrixCursor(new String[]{"_id", "display_name"});
        } else {
            c = new MatrixCursor(new String[]{"display_name", "data1", "contact_id", "raw_contact_id", "data2"});
        }
        for (String[] r : rows) {
            if ((only != null && !only.equals(r[0])) || (prefix != null && !r[1].toUpperCase().startsWith(prefix))) {
                continue;
            }
            if (path.startsWith("/contacts")) {
                c.addRow(new Object[]{r[0], null, "1", r[1]});
            } else if (path.startsWith("/raw_contacts")) {
                c.addRow(new Object[]{r[0], r[1]});
            } else {
                c.addRow(new Object[]{r[1], r[2], r[0], r[0], "2"});
            }
        }
        if (projection != null && !path.startsWith("/contacts") && !path.startsWith("/raw_contacts")) {
            MatrixCursor p = new MatrixCursor(projection);
            while (c.moveToNext()) {
                Object[] v = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    v[i] = c.getString(c.getColumnIndex(projection[i]));
                }
                p.addRow(v);
            }
            return p;
        }
        return c;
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
