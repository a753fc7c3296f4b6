package com.lorbemex.huilife.activities;

import android.app.Activity;

import com.lorbemex.huilife.HeldScreens;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The life-services screens of this package whose methods the outside hot-fix packer holds: what their callers hand
 * them through their launchActivity (the screens themselves show nothing of their own here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.activities.")
public class HeldActivitiesTest {

    @Test
    public void orderScreensGetTheOrder() throws Exception {
        Activity host = HeldScreens.host();
        OrderItem item = new OrderItem();
        item.setGoodsName("电饭煲");
        ExpressDetailActivity.launchActivity(host, item);
        assertEquals("电饭煲", ((OrderItem) HeldScreens.started(host, ExpressDetailActivity.class)
                .getSerializableExtra("orderItem")).getGoodsName());
        OrderDetailActivity.launchActivity(host, item);
        assertEquals("电饭煲", ((OrderItem) HeldScreens.started(host, OrderDetailActivity.class)
                .getSerializableExtra("orderItem")).getGoodsName());
    }

    @Test
    public void jifenTicketScreensGetTheirKind() throws Exception {
        Activity host = HeldScreens.host();
        JifenTicketActivity1.launchActivity(host, 2);
        assertEquals(2, HeldScreens.started(host, JifenTicketActivity1.class).getIntExtra("isJifenOrTicket", 0));
        JifenTicketActivity2.launchActivity(host, 1);
        assertEquals(1, HeldScreens.started(host, JifenTicketActivity2.class).getIntExtra("isJifenOrTicket", 0));
    }
}
