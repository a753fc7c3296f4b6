package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nuisance-call shield screens for a logged-in number, over the back end on 127.0.0.1: the
 * black and white lists, the blocked-call history by period, the blacklist form, and the
 * introductions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ScreensAHeDunTest extends LoggedInBackEnd {

    private static final String PATH = "/appsrv/actionDispatcher.do";

    private static boolean waitUntil(Callable<Boolean> done) throws Exception {
        return ScreensAAddressBookTest.waitUntil(done);
    }

    private static int count(Activity a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void blackListShowsTheShieldedNumbers() throws Exception {
        server.answer(PATH, "{\"queryShield_node\":{\"resultCode\":\"1\",\"resultObj\":{\"curShieldCount\":{\"curShieldCount\":\"2\"},"
                + "\"shieldPhoneList\":[{\"f_shield_phone\":\"13500000001\",\"type_value\":\"诈骗\"},"
                + "{\"f_shield_phone\":\"13500000002\",\"type_value\":\"广告\"}],"
                + "\"yNCenterBlackListStatus\":{\"desc\":\"云端黑名单\",\"call_switch\":\"1\",\"p2pShieldPackage\":\"1\"}}}}");
        final HeDunBlackListActivity a = Robolectric.buildActivity(HeDunBlackListActivity.class).setup().get();
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request.contains("queryShieldPhoneNum") && request.contains("13800000000"));
        assertTrue(waitUntil(() -> count(a, R.id.black_list) == 2));
    }

    @Test
    public void blackListTabsSwitchBetweenThePersonalAndCloudPanels() {
        HeDunBlackListActivity a = Robolectric.buildActivity(HeDunBlackListActivity.class).setup().get();
        a.findViewById(R.id.blacklist_cloud_radio_btn).performClick();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.cloud_blacklist_content_ll).getVisibility());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.personal_blacklist_content_ll).getVisibility());
        a.findViewById(R.id.blacklist_person_radio_btn).performClick();
        assertEquals(android.view.View.GONE, a.findViewById(R.id.cloud_blacklist_content_ll).getVisibility());
    }

    @Test
    public void whiteListShowsTheTrustedNumbers() throws Exception {
        server.answer(PATH, "{\"queryShield_node\":{\"resultCode\":\"1\",\"resultObj\":{\"curWhiteCount\":\"1\","
                + "\"whiteListDesc\":\"白名单\",\"whitePhoneList\":[{\"f_shield_phone\":\"13600000001\",\"msg\":\"手动\"}]}}}");
        final HeDunWhiteListActivity a = Robolectric.buildActivity(HeDunWhiteListActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryWhitePhoneNum"));
        assertTrue(waitUntil(() -> count(a, R.id.white_listview) == 1));
    }

    @Test
    public void interceptHistoryPerPeriod() throws Exception {
        server.answer(PATH, "{\"pwdLogin_node\":{\"resultCode\":\"1\",\"resultObj\":{\"shieldPhoneHisStatistics\":["
                + "{\"phoneNum\":\"13500000001\",\"sumCount\":\"3\",\"cause\":\"诈骗\",\"titel\":\"t\"},"
                + "{\"phoneNum\":\"13500000002\",\"sumCount\":\"1\",\"cause\":\"广告\",\"titel\":\"t\"}]}}}");
        final HeDunInterceptActivity a = Robolectric.buildActivity(HeDunInterceptActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("\"day\":\"30\""));
        assertTrue(waitUntil(() -> count(a, R.id.intercept_list) == 2));
        a.findViewById(R.id.one_week_btn).performClick();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("\"day\":\"7\""));
    }

    @Test
    public void blackAddFormAsksForTypesAndAddsRows() throws Exception {
        server.answer(PATH, "{\"response_node\":{\"resultCode\":\"0\",\"errorMessage\":\"暂无\"}}");
        BlackAddOfHDActivity a = Robolectric.buildActivity(BlackAddOfHDActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryBlackListType"));
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.layBlackNum);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.imgAdd).performClick();
        assertEquals(2, rows.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blackAddFromACallLogWithoutMobileNumbersKeepsARow() {
        BlackAddOfHDActivity a = Robolectric.buildActivity(BlackAddOfHDActivity.class).setup().get();
        RoboCursor calls = new RoboCursor();
        calls.setColumnNames(Arrays.asList("number"));
        calls.setResults(new Object[][] {{"10086"}});
        shadowOf(a.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        a.findViewById(R.id.txtAddByCallin).performClick();
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.layBlackNum)).getChildCount());
    }

    @Test
    public void introduceShowsTheGivenTexts() {
        Intent intent = new Intent().putExtra("desc", "防骚扰").putExtra("descDetail", "拦截骚扰电话");
        HeDunIntroduceActivity a = Robolectric.buildActivity(HeDunIntroduceActivity.class, intent).setup().get();
        assertEquals("防骚扰", ((TextView) a.findViewById(R.id.hedun_description_txt)).getText().toString());
        assertEquals("拦截骚扰电话", ((TextView) a.findViewById(R.id.hedun_detail_txt)).getText().toString());
    }

    @Test
    public void imageIntroduceShowsTheTypesImage() {
        Intent intent = new Intent().putExtra("type", "p2p");
        HeDunImageIntroduceActivity a = Robolectric.buildActivity(HeDunImageIntroduceActivity.class, intent).setup().get();
        ImageView img = (ImageView) a.findViewById(R.id.hedun_introduce_img);
        assertEquals(R.drawable.p2p_introduce, shadowOf(img.getDrawable()).getCreatedFromResId());
    }
}
