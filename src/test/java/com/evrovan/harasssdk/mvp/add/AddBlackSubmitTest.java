package com.evrovan.harasssdk.mvp.add;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.http.ApiClient;
import com.evrovan.harasssdk.mvp.namelist.NameListActivity;
import com.evrovan.harasssdk.ui.CustomProgressDialog;
import com.evrovan.harasssdk.util.DataShare;
import com.evrovan.harasssdk.util.ShortCut;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Adding a number to the black list: the code check and the submission each show the loading dialog while the
 * harassment back end (on 127.0.0.1) answers, and the screen closes once the number is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddBlackSubmitTest {
    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer()
                .answer("/harass/code", "{\"code\":\"0000\",\"msg\":\"\"}")
                .answer("/harass/phone", "{\"code\":\"0000\",\"msg\":\"\"}");
        ApiClient.baseUrl = server.url("/harass/");
        DataShare data = new DataShare(RuntimeEnvironment.getApplication());
        data.write("UserNumber", "13800000000");
        data.write("Type", "1");
        data.write("Usertype", "1");
        ShortCut.currentUser = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static boolean waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void submittingANumberShowsTheLoadingDialogAndCloses() throws Exception {
        // As the black list screen opens it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NameListActivity.toMyThisActivity(host, null);
        NameListActivity names = Robolectric.buildActivity(NameListActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        names.findViewById(R.id.namelist_addblack_btn).performClick();
        final AddBlackActivity activity = Robolectric.buildActivity(AddBlackActivity.class,
                Shadows.shadowOf(names).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.namelist_addoprt_content_et)).setText("13900000001");
        activity.findViewById(R.id.namelist_addoprt_add).performClick();
        activity.findViewById(R.id.namelist_add_btn).performClick();

        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.dialog_vercode_content_et)).setText("123456");
        codeDialog.findViewById(R.id.dialog_btn).performClick();
        assertTrue(CustomProgressDialog.isShowing());

        assertTrue(waitUntil(() -> activity.isFinishing()));
        assertTrue(!CustomProgressDialog.isShowing());
        StringBuilder sent = new StringBuilder();
        for (String body = server.nextBodyNow(); body != null; body = server.nextBodyNow()) {
            sent.append(body);
        }
        assertTrue(sent.toString(), sent.indexOf("\"smscode\":\"123456\"") >= 0);
        assertTrue(sent.toString(), sent.indexOf("\"phone\":\"13900000001\"") >= 0);
    }
}
