package com.cmic.numberportable.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cmic.numberportable.db.DBTableDescribe.FuHaoTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBContentProviderTest {

    @Test
    public void storesAndFindsAViceNumberContact() {
        Robolectric.setupContentProvider(DBContentProvider.class, DBTableDescribe.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(FuHaoTable.CONTACT_NAME, "张三");
        values.put(FuHaoTable.CONTACT_NUMBER, "13800000000");
        values.put(FuHaoTable.CALLING_ID, "1");
        Uri row = resolver.insert(FuHaoTable.CONTENT_URI, values);

        Cursor cursor = resolver.query(row, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("张三", cursor.getString(cursor.getColumnIndex(FuHaoTable.CONTACT_NAME)));
        cursor.close();

        assertEquals(1, resolver.delete(row, null, null));
        Cursor empty = resolver.query(FuHaoTable.CONTENT_URI, null, null, null, null);
        assertEquals(0, empty.getCount());
        empty.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnUnknownTable() {
        Robolectric.setupContentProvider(DBContentProvider.class, DBTableDescribe.AUTHORITY);
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://" + DBTableDescribe.AUTHORITY + "/other"), null, null, null, null);
    }
}
