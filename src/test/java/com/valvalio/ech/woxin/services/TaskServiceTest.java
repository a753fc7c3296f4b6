package com.valvalio.ech.woxin.services;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.db.DBController;
import com.valvalio.ech.woxin.db.dao.SysConf;
import com.valvalio.ech.woxin.http.HttpRequestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data update job: the service asks the back end (on 127.0.0.1) whether the bundled data has a
 * newer version, downloads the SQL script it names and runs it on the business database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class TaskServiceTest {

    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkDownloadsAndRunsTheUpdateScript() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBController.getDaoSession().getSysConfDao().insertOrReplace(new SysConf(1, "1", 7));
        server.answer("/appsrv/actionDispatcher.do", "{\"dataUpdateNode\":{\"resultCode\":\"1\",\"resultObj\":"
                + "{\"isNeedUpdate\":true,\"updateUrl\":\"" + server.url("/ecmccdb.hs") + "\"}}}")
                .answer("/ecmccdb.hs", "UPDATE T_SYS_CONF SET VERSION = 8 WHERE PLATFORM = '1';");
        final AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.set(intent.getBooleanExtra("execute_sql_script_result_key", false));
            }
        }, new IntentFilter("execute_sql_script_result_action"));

        Robolectric.buildService(TaskService.class, new Intent(Constant.TASK_CHECK_DB_FILE_ACTION))
                .create().startCommand(0, 1);
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request, request.contains("\"method\":\"dataUpdate\",\"version\":\"7\""));
        assertEquals(Boolean.TRUE, result.get());
        // Read from the table itself: the session may still hold the row it loaded before the
        // script ran.
        Cursor cursor = DBController.getDaoSession().getDatabase()
                .rawQuery("SELECT VERSION FROM T_SYS_CONF WHERE PLATFORM = '1'", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(8, cursor.getInt(0));
        cursor.close();
    }
}
