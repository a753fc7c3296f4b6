package com.cmic.numberportable.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cmic.numberportable.bean.SmsInfo;
import com.cmic.numberportable.ui.component.SmsDialogView;
import com.cmic.numberportable.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogSmsBroadcastReceiverTest {

    private void send(String address, String body) {
        SmsInfo info = new SmsInfo();
        info._id = 7;
        info.threadId = 3;
        info.address = address;
        info.body = body;
        Intent intent = new Intent("show.sms.dialog");
        intent.putExtra("smsinfo", info);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheMessageAndReplacesAnEarlierOne() {
        send("10086", "first");
        SmsDialogView first = Common.dialogView;
        assertNotNull(first);
        assertTrue(first.isShowing());
        assertEquals("10086", first.getAddress());

        send("12583", "second");
        assertNotSame(first, Common.dialogView);
        assertFalse(first.isShowing());
        assertEquals("second", Common.dialogView.getBody());
        assertTrue(Common.dialogView.isShowing());
    }
}
