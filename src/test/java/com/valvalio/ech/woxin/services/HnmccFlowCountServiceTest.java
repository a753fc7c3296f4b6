package com.valvalio.ech.woxin.services;

import android.app.Application;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.localdb.FlowCountBean;
import com.valvalio.ech.woxin.db.services.FlowCountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The flow count job: once started, the service records today's traffic row for each networked app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HnmccFlowCountServiceTest {

    @Test
    public void startedServiceRecordsTodaysRowForThisApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlowCountManager manager = FlowCountManager.getInstance(app);
        ServiceController<HnmccFlowCountService> service = Robolectric.buildService(HnmccFlowCountService.class)
                .create().startCommand(0, 1);
        List<FlowCountBean> rows = null;
        for (int i = 0; i < 100 && (rows == null || rows.isEmpty()); i++) {
            Thread.sleep(50);
            rows = manager.queryAppCountBeanList(app.getPackageName());
        }
        assertTrue(rows != null && rows.size() == 1);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(today, rows.get(0).getAppCountTime());
        assertEquals(today + app.getPackageName(), rows.get(0).getPackageNameCountTime());
        service.destroy();
    }
}
