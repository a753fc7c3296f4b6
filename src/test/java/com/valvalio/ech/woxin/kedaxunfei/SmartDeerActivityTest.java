package com.valvalio.ech.woxin.kedaxunfei;

import android.os.Looper;
import android.widget.EditText;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice assistant (a signed-in user's: its history is kept per number) sends what the user types to the back end's dialogue service and clears the input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, shadows = ShadowGifDrawable.class,
        instrumentedPackages = "pl.droidsonroids.gif")
public class SmartDeerActivityTest extends LoggedInBackEnd {

    @Before
    public void setUp() {
        server.answer("/appsrv/actionDispatcher.do", "{}");
    }

    @Test
    public void typedQuestionIsSentToTheDialogueService() throws Exception {
        SmartDeerActivity activity = Robolectric.buildActivity(SmartDeerActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_chat_input);
        input.setText("查流量");
        activity.findViewById(R.id.send_msg_btn).performClick();

        assertEquals("", input.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        boolean asked = false;
        for (String body; !asked && (body = server.nextBody()) != null; ) {
            asked = LocalHttpServer.jsonParamOf(body).contains("\"method\":\"weBaiUiE\",\"text\":\"查流量\"");
        }
        assertTrue(asked);
    }
}
