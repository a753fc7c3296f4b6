package com.cmic.numberportable.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.fragment.MainFuHaoFragment;
import com.cmic.numberportable.net.retrofit.RetrofitManager;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.valvalio.ech.woxin.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/**
 * The "me" tab once the back end (on 127.0.0.1) reports a vice number: the SDK registers, fetches the user's
 * numbers and the tab lists the vice number under the main one in its own colour. (Its own sandbox, so the SDK's
 * HTTP client is made for this back end.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.cmic.numberportable.net.HttpMethods")
public class HdhViceNumberTest {
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer()
                .answer("/ykdh/appserver/v1.0.0/user/SdkAutoRegister",
                        "{\"result\":{\"id\":\"0000\",\"msg\":\"\"},\"authcode\":\"A1\"}")
                .answer("/ykdh/appserver/v1.0.0/user/info",
                        "{\"result\":{\"id\":\"0000\",\"msg\":\"\"},\"subPhoneList\":[{\"order\":\"1\",\"alias\":\"工作\","
                                + "\"subphone\":\"13900000001\",\"state\":\"000000000\",\"type\":\"0\",\"business\":\"0\"}]}");
        RetrofitManager.baseUrl = server.url("/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void meTabListsTheViceNumberInItsColour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HdhSDK.init(app, "appAn", "13800000000", "pw");
        for (int i = 0; i < 500 && ViceNumberProvider.getViceNumbers(app, -2).isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, ViceNumberProvider.getViceNumbers(app, -2).size());

        HdhSDK.startHdhActivity(HdhSDK.getPackageName());
        HdhMainActivity activity = Robolectric.buildActivity(HdhMainActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MainFuHaoFragment numbers = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFuHaoFragment) {
                numbers = (MainFuHaoFragment) f;
            }
        }
        ListView list = (ListView) numbers.getView();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("工作", ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
        CharSequence number = ((TextView) row.findViewById(R.id.number_txt)).getText();
        assertEquals("13900000001", number.toString());
        ForegroundColorSpan[] spans = ((Spanned) number).getSpans(0, number.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
    }

    @Test
    public void anUpdatedAppKeepsTheStoredTimings() {
        // The vice number store as the previous version (15) left it, with the same columns.
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("com_cmic_hdh.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table viceinfo (CallingID TEXT, Number TEXT, Timing1 TEXT, Timing2 TEXT, NickName TEXT,"
                + " Status INT, CallingPfx TEXT, time LONG, bussinessStatus INT DEFAULT 1, VLRChanged INT, ProfileID INT)");
        old.execSQL("insert into viceinfo values ('1', '13900000001', '0830;2200', '1200;1300', '工作', 1, '000000000',"
                + " 0, 1, 1, 0)");
        old.setVersion(15);
        old.close();

        ArrayList<ViceNumberInfo> numbers = ViceNumberProvider.getViceNumbers(app, -2);
        assertEquals(1, numbers.size());
        assertEquals("0830;2200", numbers.get(0).timing1);
        assertEquals("1200;1300", numbers.get(0).timing2);
        assertEquals(1, numbers.get(0).VLRChanged);
    }
}
