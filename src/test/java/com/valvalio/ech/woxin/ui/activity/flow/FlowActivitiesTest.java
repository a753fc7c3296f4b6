package com.valvalio.ech.woxin.ui.activity.flow;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.model.AppFlowInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flow screens: the app ranking lists this month's counted apps by the flow they used, most
 * first; the live monitor, with no app using the network, says so instead of listing apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FlowActivitiesTest {

    private static void count(int appId, String name, String day, float mobileRx, float wifiRx) {
        ContentValues row = new ContentValues();
        row.put("app_id", appId);
        row.put("app_name", name);
        row.put("package_name", "pkg." + appId);
        row.put("app_count_time", day);
        row.put("package_name_count_time", "pkg." + appId + day);
        row.put("app_rx_flow", mobileRx + wifiRx);
        row.put("app_tx_flow", 0f);
        row.put("app_rx_mobile_increm", mobileRx);
        row.put("app_tx_mobile_increm", 0f);
        row.put("app_rx_wifi_increm", wifiRx);
        row.put("app_tx_wif_increm", 0f);
        LocalDBController.getDaoSession().getDatabase().insert("t_flow_count", null, row);
    }

    @Test
    public void rankingListsTheMonthsAppsByFlowUsed() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        LocalDBController.getDaoSession().getDatabase().delete("t_flow_count", null, null);
        count(10001, "浏览器", today, 100f, 20f);
        count(10002, "视频", today, 300f, 500f);
        AppFlowSeqActivity ranking = Robolectric.buildActivity(AppFlowSeqActivity.class).setup().get();
        ListView list = (ListView) ranking.findViewById(R.id.app_flow_lv);
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("视频", ((AppFlowInfo) list.getAdapter().getItem(0)).getAppName());
        assertEquals("浏览器", ((AppFlowInfo) list.getAdapter().getItem(1)).getAppName());
        assertTrue(((TextView) ranking.findViewById(R.id.instruction)).getText().length() > 0);
        LocalDBController.getDaoSession().getDatabase().delete("t_flow_count", null, null);
    }

    @Test
    public void monitorWithNoTrafficSaysSo() throws Exception {
        FlowMoniAcitvity monitor = Robolectric.buildActivity(FlowMoniAcitvity.class).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.pro_tv).getVisibility());
        assertEquals(View.GONE, monitor.findViewById(R.id.flow_lv).getVisibility());
        assertEquals(0, ((ListView) monitor.findViewById(R.id.moni_app_flow_lv)).getAdapter().getCount());
    }
}
