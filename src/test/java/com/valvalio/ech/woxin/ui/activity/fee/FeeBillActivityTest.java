package com.valvalio.ech.woxin.ui.activity.fee;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FeeBillEntity;
import com.valvalio.ech.woxin.model.FeeTypeEntity;
import com.valvalio.ech.woxin.model.PkgBaseAheadEntity;
import com.valvalio.ech.woxin.model.PkgGroupBaseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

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

    @Test
    public void packageRemainShowsTheStoreAndConsumeGroupsItIsGiven() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TcRemainFragment remain = TcRemainFragment.newInstance("套餐余量", new PkgBaseAheadEntity(),
                new ArrayList<PkgGroupBaseEntity>());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, remain).commitNow();
        FeeTypeEntity store = new FeeTypeEntity();
        store.setName("本月存入");
        store.setFee("50.00");
        FeeTypeEntity consume = new FeeTypeEntity();
        consume.setName("本月消费");
        consume.setFee("30.00");
        FeeBillEntity bill = new FeeBillEntity();
        bill.setGroupFeeTypeList(Arrays.asList(store, consume));
        remain.setData(bill);
        View storeRow = remain.getView().findViewById(R.id.first_fee_store_dal);
        View consumeRow = remain.getView().findViewById(R.id.first_fee_consume_dal);
        assertEquals("本月存入", ((TextView) storeRow.findViewById(R.id.id_parent_bill_consume_type)).getText().toString());
        assertEquals("50.00", ((TextView) storeRow.findViewById(R.id.id_parent_bill_consume)).getText().toString());
        assertEquals("本月消费", ((TextView) consumeRow.findViewById(R.id.id_parent_bill_consume_type)).getText().toString());
        assertEquals("30.00", ((TextView) consumeRow.findViewById(R.id.id_parent_bill_consume)).getText().toString());
    }
}
