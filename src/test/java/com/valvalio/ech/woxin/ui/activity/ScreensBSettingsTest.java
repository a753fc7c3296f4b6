package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.utils.LockPatternUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The small host screens reached from settings, "my mobile" and the home tiles: each started as
 * its caller starts it, showing what it is given or what the back end (127.0.0.1) answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensBSettingsTest extends ScreensBBaseTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeFlowMoreListsThreeTilesAndOpensTheActivityTile() throws Exception {
        login();
        HomeFlowMoreActivity more = Robolectric.buildActivity(HomeFlowMoreActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.home_flow_more_grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        View tile = grid.getAdapter().getView(2, null, grid);
        assertEquals("流量活动", ((TextView) tile.findViewById(R.id.flow_gridview_txtview)).getText().toString());
        tile.performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(PreferentialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void prodIntrShowsTheAppVersion() {
        ProdIntrActivtiy intr = Robolectric.buildActivity(ProdIntrActivtiy.class).setup().get();
        assertEquals("版本号：1.0", text(intr, R.id.ver_num_btn));
    }

    @Test
    public void testActivityShowsTheFormulaLayout() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup content = test.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }

    @Test
    public void syncFinishShowsCountsAndResult() {
        Bundle result = new Bundle();
        result.putInt(SyncFinishActivity.KEY_LOCAL_CONTACT_NUM, 12);
        result.putInt(SyncFinishActivity.KEY_REMOTE_CONTACT_NUM, 30);
        result.putInt(SyncFinishActivity.KEY_SYNC_ACTION, 1);
        result.putBoolean(SyncFinishActivity.KEY_SYNC_RESULT, true);
        Intent intent = new Intent().putExtra(SyncFinishActivity.KEY_SYNC_RESULT_DATA, result);
        SyncFinishActivity done = Robolectric.buildActivity(SyncFinishActivity.class, intent).setup().get();
        assertEquals("本机当前    12", text(done, R.id.sync_result_local_text));
        assertEquals("云端当前    30", text(done, R.id.sync_result_remote_text));
        assertEquals("成功", text(done, R.id.sync_result_text));
    }

    @Test
    public void shortMessageShowsDateAndContent() {
        Intent intent = new Intent().putExtra("time", "2024-03-07 09:15:00").putExtra("content", "您的账单已出");
        ShortMessageActivity msg = Robolectric.buildActivity(ShortMessageActivity.class, intent).setup().get();
        assertEquals("03月07日 09:15:00", text(msg, R.id.msg_date_txt));
        assertEquals("  您的账单已出", text(msg, R.id.msg_content_txt));
    }

    @Test
    public void securityAutoLoginSwitchIsSaved() {
        MainApplication.getIns().getLockPatternUtils().setIsAutoLogin(true);
        SettingSecurityActivity security = Robolectric.buildActivity(SettingSecurityActivity.class).setup().get();
        View autoLogin = security.findViewById(R.id.auto_login_swith_iv);
        assertTrue(autoLogin.isSelected());
        autoLogin.performClick();
        assertFalse(autoLogin.isSelected());
        assertFalse(MainApplication.getIns().getLockPatternUtils().isAutoLogin());
    }

    @Test
    public void gestureSwitchAfterALoginOpensTheGestureScreenForItsResult() throws Exception {
        SettingSecurityActivity security = Robolectric.buildActivity(SettingSecurityActivity.class).setup().get();
        security.findViewById(R.id.gesture_swith_iv).performClick();
        Intent toLogin = shadowOf(security).getNextStartedActivityForResult().intent;
        LoginActivity login = LoggedInBackEnd.logIn(server);
        shadowOf(security).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        ShadowActivity.IntentForResult gesture = shadowOf(security).getNextStartedActivityForResult();
        assertEquals(CreateGesturePasswordActivity.class.getName(), gesture.intent.getComponent().getClassName());
        assertEquals(14080, gesture.requestCode);
    }

    @Test
    public void leavingTheAppAfterALoginFromTheSettingsAsksForTheGesture() throws Exception {
        Constant.isStartLockPatternActivity = false;
        ActivityController<SettingSysConfigActivity> config = Robolectric.buildActivity(SettingSysConfigActivity.class).setup();
        config.get().findViewById(R.id.notity_swith_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        Intent toLogin = shadowOf(config.get()).getNextStartedActivityForResult().intent;
        config.pause().stop();
        LoginActivity login = LoggedInBackEnd.logIn(server);
        MainApplication.getIns().getLockPatternUtils().saveLockPattern(MOBILE,
                LockPatternUtils.stringToPattern(new String(new byte[] {0, 1, 2})));
        shadowOf(config.get()).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        config.restart().resume();
        shadowOf(config.get()).clearNextStartedActivities();
        config.pause().stop().restart().resume();
        Intent unlock = shadowOf(config.get()).getNextStartedActivity();
        Constant.isStartLockPatternActivity = false;
        assertEquals(UnlockGesturePasswordActivity.class.getName(), unlock == null ? null : unlock.getComponent().getClassName());
    }

    @Test
    public void sysConfigShowsTheLoginSmsStateFromTheBackEnd() throws Exception {
        answer("{\"setting_node\":{\"resultCode\":\"1\",\"resultObj\":\"0\"}}");
        final SettingSysConfigActivity config = Robolectric.buildActivity(SettingSysConfigActivity.class).setup().get();
        final View scroll = config.findViewById(R.id.setting_sv);
        waitUntil(() -> scroll.getVisibility() == View.VISIBLE);
        assertTrue(config.findViewById(R.id.dx_tx_iv).isSelected());
        assertTrue(server.nextBody().contains("jsonParam="));
    }

    @Test
    public void simpleModeShowsBalanceFlowAndPoints() throws Exception {
        login();
        answer("{\"response_node\":{\"resultCode\":\"1\",\"resultObj\":{\"balance\":\"50.0\",\"surplusFlow\":\"0\","
                + "\"extFlow\":0,\"score\":\"300\",\"voiceAssistant\":\"OFF\"}}}");
        final SimpleModeActivity simple = Robolectric.buildActivity(SimpleModeActivity.class).setup().get();
        waitUntil(() -> "50.0".equals(text(simple, R.id.tv_huafeiyue)));
        assertEquals("积分：300", text(simple, R.id.tv_jifen));
        assertEquals(MOBILE + "云南移动欢迎您！", text(simple, R.id.tv_title));
        assertEquals(View.GONE, simple.findViewById(R.id.iv_voice_assis).getVisibility());
    }

    @Test
    public void simpleModeLoggedOutOpensLogin() {
        SimpleModeActivity simple = Robolectric.buildActivity(SimpleModeActivity.class).setup().get();
        assertTrue(simple.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(simple).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetTestHostsTheVideoListAndCloses() {
        MGSVWidgetTestActivity host = Robolectric.buildActivity(MGSVWidgetTestActivity.class).setup().get();
        ViewGroup list = host.findViewById(R.id.program_list);
        assertEquals("MGSVWidgetsList", list.getChildAt(list.getChildCount() - 1).getClass().getSimpleName());
        host.findViewById(R.id.title_btn_back).performClick();
        assertTrue(host.isFinishing());
    }
}
