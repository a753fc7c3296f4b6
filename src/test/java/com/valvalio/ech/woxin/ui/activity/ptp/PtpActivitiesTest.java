package com.valvalio.ech.woxin.ui.activity.ptp;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpPerson;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpRecordBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anti-disturb screens, logged in as 13800000000 against a back end on 127.0.0.1: the main
 * screen leads to the black list and the records, which list what the back end answers; the stop
 * list shows its entries; the add screen switches its tabs and wants a selection before adding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PtpActivitiesTest extends LoggedInBackEnd {

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 200 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            ok = done.call();
        }
        assertTrue(ok);
    }

    @Test
    public void mainLeadsToBlackListAndRecordsAndTogglesSwitch() {
        PtpMainActivity main = Robolectric.buildActivity(PtpMainActivity.class).setup().get();
        assertEquals("防打扰管理", ((TextView) main.findViewById(R.id.title)).getText().toString());
        main.findViewById(R.id.line2).performClick();
        assertEquals(PtpBlackActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.line3).performClick();
        assertEquals(PtpRecordsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.check).performClick();
        assertTrue(main.findViewById(R.id.check).isSelected());
    }

    @Test
    public void blackListShowsTheNumbersAndCountFromTheBackEnd() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", "{\"queryShield_node\":{\"resultCode\":\"1\",\"resultObj\":{"
                + "\"curShieldCount\":{\"curShieldCount\":\"2\"},\"shieldPhoneList\":[{\"f_shield_phone\":\"13900000001\"},"
                + "{\"f_shield_phone\":\"13900000002\"}],\"yNCenterBlackListStatus\":{\"desc\":\"\"}}}}");
        final PtpBlackActivity black = Robolectric.buildActivity(PtpBlackActivity.class).setup().get();
        final ListView list = (ListView) black.findViewById(R.id.m_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryShieldPhoneNum"));
        PtpPerson first = (PtpPerson) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("13900000001", first.getMobile());
        assertEquals(String.format(black.getString(R.string.ptp_black_list_size), "2"),
                ((TextView) black.findViewById(R.id.count_txt)).getText().toString());
    }

    @Test
    public void recordsListTheBlockedCallsFromTheBackEnd() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", "{\"pwdLogin_node\":{\"resultCode\":\"1\",\"resultObj\":"
                + "{\"curShieldHisCount\":{\"curShieldHisCount\":\"1\"},\"shieldPhoneList\":[{\"called_num\":"
                + "\"13900000003\",\"callerid\":\"13800000000\",\"time\":\"2016-01-01 10:00\"}]}}}");
        PtpRecordsActivity records = Robolectric.buildActivity(PtpRecordsActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.m_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryShieldHis"));
        PtpRecordBean first = (PtpRecordBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("13900000003", first.getCalled_num());
    }

    @Test
    public void stopListShowsItsEntriesAndAddsThroughContacts() {
        PtpStopActivity stop = Robolectric.buildActivity(PtpStopActivity.class).setup().get();
        ListView list = (ListView) stop.findViewById(R.id.m_list);
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        stop.findViewById(R.id.title_btn_next).performClick();
        assertEquals(PtpContactActivity.class.getName(),
                shadowOf(stop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactTabsSwitchAndAddNeedsASelection() {
        PtpContactActivity add = Robolectric.buildActivity(PtpContactActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.lay3).performClick();
        assertEquals(1, ((ViewPager) add.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Color.WHITE, ((TextView) add.findViewById(R.id.thjl_tv)).getCurrentTextColor());
        add.findViewById(R.id.submit).performClick();
        assertEquals("请选择要添加的号码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.nextBodyNow());
    }

    @Test
    public void addingANumberSendsItAsTheJsonPhoneList() throws Exception {
        PtpBlackActivity black = Robolectric.buildActivity(PtpBlackActivity.class).setup().get();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("queryShieldPhoneNum"));
        ((EditText) black.findViewById(R.id.mobile_et)).setText("13900000009");
        black.findViewById(R.id.add_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        JSONObject param = new JSONArray(LocalHttpServer.jsonParamOf(server.nextBody())).getJSONObject(0)
                .getJSONObject("dynamicParameter");
        assertEquals("addShieldPhoneNum", param.getString("method"));
        assertEquals("13800000000", param.getString("m"));
        assertEquals("13900000009", param.getJSONArray("phonelist").getJSONObject(0).getString("phonenumber"));
    }

    @Test
    public void blackListLoadsItsSecondPageOnce() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", jsonParam -> {
            boolean second = jsonParam.contains("\"curPage\":\"1\"");
            StringBuilder nums = new StringBuilder();
            for (int i = 0; i < (second ? 1 : 15); i++) {
                nums.append(i == 0 ? "" : ",").append("{\"f_shield_phone\":\"13900000").append(second ? 100 : 200 + i).append("\"}");
            }
            return "{\"queryShield_node\":{\"resultCode\":\"1\",\"resultObj\":{\"curShieldCount\":{\"curShieldCount\":"
                    + "\"16\"},\"shieldPhoneList\":[" + nums + "],\"yNCenterBlackListStatus\":{\"desc\":\"\"}}}}";
        });
        final PtpBlackActivity black = Robolectric.buildActivity(PtpBlackActivity.class).setup().get();
        final ListView list = (ListView) black.findViewById(R.id.m_list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getFooterViewsCount() == 1;
            }
        });
        server.nextBody();
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("\"curPage\":\"1\""));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 16;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        PtpPerson last = (PtpPerson) list.getAdapter().getItem(list.getHeaderViewsCount() + 15);
        assertEquals("13900000100", last.getMobile());
    }
}
