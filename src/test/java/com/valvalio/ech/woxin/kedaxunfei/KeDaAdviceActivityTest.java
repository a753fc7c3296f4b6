package com.valvalio.ech.woxin.kedaxunfei;

import android.widget.Button;
import android.widget.EditText;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The voice assistant's feedback screen: feedback of ten or more characters is sent to the back end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class KeDaAdviceActivityTest {

    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer().answer("/appsrv/actionDispatcher.do", "{}");
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shortFeedbackStaysAndLongFeedbackIsSent() throws Exception {
        KeDaAdviceActivity activity = Robolectric.buildActivity(KeDaAdviceActivity.class).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.content_et);
        Button submit = (Button) activity.findViewById(R.id.submit_btn);

        content.setText("太短了");
        submit.performClick();
        assertTrue(submit.isEnabled());

        content.setText("语音助手听不清楚我说的话");
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        submit.performClick();
        assertFalse(submit.isEnabled());
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request, request.contains("\"method\":\"feedbak\",\"content\":\"语音助手听不清楚我说的话\",\"mobile\":\"13800000001\""));
        assertNull(server.nextBodyNow());
    }
}
