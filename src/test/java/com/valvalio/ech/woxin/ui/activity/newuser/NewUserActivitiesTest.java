package com.valvalio.ech.woxin.ui.activity.newuser;

import android.os.Looper;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.UnlockGesturePasswordActivity;
import com.valvalio.ech.woxin.utils.LockPatternUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new-user gift: the screen asks the back end (on 127.0.0.1) whether the gift was drawn and
 * offers it when not; the result screen hands its code back on any title button. The base
 * fragment screen's rule: at app start a logged-in user with a stored gesture must unlock first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class NewUserActivitiesTest {

    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
        server.answer("/appsrv/actionDispatcher.do", "{\"userLoginAct_node\":{\"resultCode\":\"1\",\"resultObj\":\"1\"}}");
    }

    @After
    public void tearDown() {
        MainApplication.userBean = null;
        Constant.isStartApp = false;
        Constant.isStartLockPatternActivity = false;
        server.stop();
    }

    @Test
    public void giftNotYetDrawnIsOffered() throws Exception {
        NewUserActivity screen = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        TextView draw = null;
        for (int i = 0; i < 200 && draw == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            draw = (TextView) screen.findViewById(R.id.draw_tv);
        }
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("userLoginAct"));
        assertEquals("立即领取", draw.getText().toString());
        assertTrue(screen.findViewById(R.id.draw_btn).isEnabled());
    }

    @Test
    public void resultScreenReturnsItsCode() {
        NewUserResultActivity result = Robolectric.buildActivity(NewUserResultActivity.class).setup().get();
        result.findViewById(R.id.title_btn_back).performClick();
        assertTrue(result.isFinishing());
        assertEquals(NewUserResultActivity.NEW_USER_RESULT_CODE, shadowOf(result).getResultCode());
    }

    @Test
    public void baseFragmentScreenAsksForTheGestureAtAppStart() throws Exception {
        LoggedInBackEnd.logIn(server);
        MainApplication.getIns().getLockPatternUtils().saveLockPattern("13800000000",
                LockPatternUtils.stringToPattern(new String(new byte[] {0, 1, 2})));
        Constant.isStartApp = true;
        NewUserActivity screen = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        assertEquals(UnlockGesturePasswordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constant.isStartLockPatternActivity);
    }

    @Test
    public void giftOfferOutlivesARecreatedScreen() throws Exception {
        ActivityController<NewUserActivity> controller = Robolectric.buildActivity(NewUserActivity.class).setup();
        TextView draw = null;
        for (int i = 0; i < 200 && draw == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            draw = (TextView) controller.get().findViewById(R.id.draw_tv);
        }
        assertEquals("立即领取", draw.getText().toString());
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        draw = (TextView) controller.get().findViewById(R.id.draw_tv);
        assertEquals("立即领取", draw.getText().toString());
        assertTrue(controller.get().findViewById(R.id.draw_btn).isEnabled());
    }
}
