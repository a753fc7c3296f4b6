package com.cmic.numberportable.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.net.retrofit.RetrofitManager;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.sdk.HdhSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * A conversation that holds a message the user sent: its row shows the text on the sent side with the number it
 * went out from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowMessageSentTest {

    /** The phone's message store ("sms"), as the platform answers it: SQL over one sms table. */
    public static class SmsStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms (_id integer primary key, thread_id integer, address text, body text,"
                    + " date integer, type integer, status integer default -1, person integer, read integer default 0,"
                    + " deleted integer default 0)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.rawQuery("select " + (projection == null ? "*" : TextUtils.join(",", projection)) + " from sms"
                    + (TextUtils.isEmpty(selection) ? "" : " where (" + selection + ")")
                    + (TextUtils.isEmpty(sortOrder) ? "" : " order by " + sortOrder), args);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("sms", null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("sms", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("sms", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void aSentMessageShowsOnTheSentSide() {
        RetrofitManager.baseUrl = "http://127.0.0.1:9/";
        HdhSDK.init(RuntimeEnvironment.getApplication(), "appAn", "13800000000", "pw");
        SmsStore store = Robolectric.setupContentProvider(SmsStore.class, "sms");
        ContentValues sent = new ContentValues();
        sent.put("thread_id", 3);
        sent.put("address", "13900000001");
        sent.put("body", "晚上见");
        sent.put("date", 1700000000000L);
        sent.put("type", 2);
        store.insert(Uri.parse("content://sms"), sent);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMessageActivity.class);
        intent.putExtra("threadId", 3L);
        intent.putExtra("address", "13900000001");
        ShowMessageActivity show = Robolectric.buildActivity(ShowMessageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) show.findViewById(R.id.lv_messages);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_msg_content_send).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.layout_msg_content_inbox).getVisibility());
        assertEquals("晚上见", ((TextView) row.findViewById(R.id.tv_msg_content_send)).getText().toString());
        assertEquals("主", ((TextView) row.findViewById(R.id.tv_msg_info)).getText().toString());
    }

    private static ViceNumberInfo number(String callingId, String number) {
        ViceNumberInfo info = new ViceNumberInfo();
        info.CallingID = callingId;
        info.Number = number;
        info.bussinessStatus = "1";
        info.Status = true;
        return info;
    }

    @Test
    public void aMessageGoesOutFromTheChosenViceNumber() throws Exception {
        RetrofitManager.baseUrl = "http://127.0.0.1:9/";
        Application app = RuntimeEnvironment.getApplication();
        HdhSDK.init(app, "appAn", "13800000000", "pw");
        SmsStore store = Robolectric.setupContentProvider(SmsStore.class, "sms");
        // The user's numbers, the main one first, and the main number turned off for messages.
        ArrayList<ViceNumberInfo> numbers = new ArrayList<ViceNumberInfo>();
        numbers.add(number("0", "13800000000"));
        numbers.add(number("1", "13900000009"));
        ViceNumberProvider.updateViceNumbers(app, numbers);
        GuideProvider.saveMainSmsState(app, false);

        Intent intent = new Intent(app, ShowMessageActivity.class);
        intent.putExtra("threadId", 3L);
        intent.putExtra("address", "13900000001");
        ShowMessageActivity show = Robolectric.buildActivity(ShowMessageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) show.findViewById(R.id.et_send_msg)).setText("晚上见");
        show.findViewById(R.id.btn_msg_send).performClick();
        ShadowLooper.idleMainLooper();

        // The chooser lists only vice number 1; it is picked.
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) chooser.findViewById(R.id.listViewOption);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Cursor sent = null;
        for (int i = 0; i < 200; i++) {
            sent = store.query(Uri.parse("content://sms"), new String[] {"address"}, "body = ?",
                    new String[] {"晚上见"}, null);
            if (sent.getCount() > 0) {
                break;
            }
            sent.close();
            Thread.sleep(20);
        }
        assertEquals(1, sent.getCount());
        sent.moveToFirst();
        assertEquals("12583113900000001", sent.getString(0));
        sent.close();
    }
}
