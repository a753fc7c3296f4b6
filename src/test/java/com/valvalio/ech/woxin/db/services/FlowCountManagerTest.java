package com.valvalio.ech.woxin.db.services;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBean;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.model.AppFlowInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The per-app traffic table that the flow count service fills and the flow report reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FlowCountManagerTest {

    private FlowCountManager manager;

    @Before
    public void setUp() {
        LocalDBController.getDaoSession().getFlowCountBeanDao().deleteAll();
        manager = FlowCountManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private void insert(String day, String app, int appId, float mobileRx, float wifiRx) {
        FlowCountBean bean = new FlowCountBean();
        bean.setAppId(appId);
        bean.setAppName(app);
        bean.setPackageName("pkg." + app);
        bean.setAppCountTime(day);
        bean.setPackageNameCountTime(day + "pkg." + app);
        bean.setAppRxIncremMobileFlow(mobileRx);
        bean.setAppRxIncremWifiFlow(wifiRx);
        manager.insertFlowCountData(bean);
    }

    @Test
    public void onlyTotalsAboveOneUnitCountPerAppAndPerDay() {
        insert("20151201", "mail", 1, 3f, 2f);
        insert("20151202", "mail", 1, 1f, 0f);
        insert("20151203", "idle", 2, 0.5f, 0f);
        insert("20160101", "mail", 1, 100f, 0f);

        List<AppFlowInfo> apps = manager.queryAppFlowInfoList("20151201", "20151231");
        assertEquals(1, apps.size());
        assertEquals("mail", apps.get(0).getAppName());
        assertEquals(6f, apps.get(0).getTotalFlow(), 0.001f);
        // Per day instead: the second day's single unit is left out.
        assertEquals(5f, manager.queryAppTotalFlow("20151201", "20151231"), 0.001f);
    }

    @Test
    public void monthSearchMatchesTheKeyLiterallyAndWifiUpdateKeepsMobileTraffic() {
        insert("20151201", "mail", 1, 3f, 2f);
        insert("20151201", "a_b", 3, 1f, 1f);
        assertEquals(2, manager.queryFlowCountBeanList("201512").size());
        // "_" is escaped, so it no longer matches any single character.
        assertEquals(1, manager.queryFlowCountBeanList("1pkg.a_b").size());
        assertEquals(0, manager.queryFlowCountBeanList("1pkg.a_c").size());

        manager.updateWifiFlowData("20151201pkg.mail", 10f, 4f, 20f, 5f);
        FlowCountBean mail = manager.queryAppCountBeanList("pkg.mail").get(0);
        assertEquals(20f, mail.getAppRxFlow(), 0.001f);
        assertEquals(5f, mail.getAppRxIncremWifiFlow(), 0.001f);
        assertEquals(3f, mail.getAppRxIncremMobileFlow(), 0.001f);
        assertEquals(java.util.Arrays.asList("20151201"), manager.queryDate("201512"));
    }

    @Test
    public void reportKeepsMobileAndWifiUploadsApart() {
        FlowCountBean bean = new FlowCountBean();
        bean.setAppName("mail");
        bean.setPackageName("pkg.mail");
        bean.setAppCountTime("20151201");
        bean.setPackageNameCountTime("20151201pkg.mail");
        bean.setAppTxIncremMobileFlow(3f);
        bean.setAppTxIncremWifiFlow(7f);
        manager.insertFlowCountData(bean);

        AppFlowInfo mail = manager.queryAppFlowInfoList("20151201", "20151231").get(0);
        assertEquals(3f, mail.getUploadMobile(), 0.001f);
        assertEquals(7f, mail.getUploadWiFi(), 0.001f);
    }
}
