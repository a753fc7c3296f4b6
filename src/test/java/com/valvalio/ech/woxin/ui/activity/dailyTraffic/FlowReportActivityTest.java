package com.valvalio.ech.woxin.ui.activity.dailyTraffic;

import android.os.Looper;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flow report of the logged-in user: it asks the back end (on 127.0.0.1) for the month's
 * total and used flow and shows the share used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FlowReportActivityTest extends LoggedInBackEnd {

    @Test
    public void showsTheShareOfTheMonthsFlowUsed() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", "{\"queryPkgUsedInfo_node\":{\"resultCode\":\"1\",\"errorCode\":\"\","
                + "\"resultObj\":{\"dashboard\":{\"totalFlow\":\"1024\",\"usedFlow\":\"256\",\"unit\":\"M\"}}}}");
        FlowReportActivity report = Robolectric.buildActivity(FlowReportActivity.class).setup().get();
        TextView percent = (TextView) report.findViewById(R.id.flow_used_percent);
        for (int i = 0; i < 200 && !"25%".equals(percent.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("25%", percent.getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.flow_used)).getText().toString().startsWith("256"));
        boolean askedTotal = false;
        for (String body = server.nextBodyNow(); body != null; body = server.nextBodyNow()) {
            askedTotal |= LocalHttpServer.jsonParamOf(body).contains("queryTotalAndUsedGprsC");
        }
        assertTrue(askedTotal);
    }
}
