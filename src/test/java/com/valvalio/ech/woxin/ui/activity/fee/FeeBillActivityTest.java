package com.valvalio.ech.woxin.ui.activity.fee;

import android.os.Looper;
import android.support.v4.view.ViewPager;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bill details: the screen asks the back end (on 127.0.0.1) for the months it has bills for
 * and gives each month a page, titled by its month.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FeeBillActivityTest extends LoggedInBackEnd {

    @Test
    public void monthsAnsweredBecomePages() throws Exception {
        server.answer("/appsrv/actionDispatcher.do", "{\"XFMXQuery_node\":{\"resultCode\":\"1\",\"errorCode\":\"\","
                + "\"resultObj\":{\"months\":[\"201601\",\"201512\",\"201511\"]}}}");
        FeeBillActivity bill = Robolectric.buildActivity(FeeBillActivity.class).setup().get();
        ViewPager pager = (ViewPager) bill.findViewById(R.id.viewpager);
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(pager.getAdapter());
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("getLast6Month"));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1月", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("12月", pager.getAdapter().getPageTitle(1).toString());
    }
}
