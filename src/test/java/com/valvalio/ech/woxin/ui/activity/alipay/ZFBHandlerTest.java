package com.valvalio.ech.woxin.ui.activity.alipay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Alipay result as the web pages hand it on: the pay call's answer goes to ZFBHandler, which
 * tells the order pages (broadcast type 1 paid, 2 not paid) and shows a toast when not paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZFBHandlerTest {

    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private List<Intent> handle(String payAnswer) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = payAnswer;
        new ZFBHandler(activity).sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getApplication()).getBroadcastIntents();
    }

    @Test
    public void resultStatusDecidesPaidPendingOrFailed() {
        List<Intent> sent = handle("resultStatus={9000};memo={};result={success=\"true\"}");
        assertEquals(1, sent.get(0).getIntExtra("type", 0));
        assertEquals(1, sent.get(1).getIntExtra("type", 0));

        sent = handle("resultStatus={8000};memo={处理中};result={}");
        assertEquals(2, sent.get(2).getIntExtra("type", 0));
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());

        sent = handle("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals(6, sent.size());
        assertEquals("com.alik.ech.woxin.WXORDER", sent.get(4).getAction());
        assertEquals(2, sent.get(4).getIntExtra("type", 0));
        assertEquals("com.alik.ech.woxin.WXORDER_home", sent.get(5).getAction());
        assertEquals(2, sent.get(5).getIntExtra("type", 0));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
