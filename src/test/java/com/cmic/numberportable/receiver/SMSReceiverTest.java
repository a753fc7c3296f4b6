package com.cmic.numberportable.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.cmic.numberportable.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SMSReceiverTest {

    /** A GSM SMS-DELIVER pdu from an 11-digit number with a UCS-2 body, sent 2024-05-06 07:08:09 UTC. */
    private static byte[] deliverPdu(String from, String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // PID
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[]{0x42, 0x50, 0x60, 0x70, (byte) 0x80, (byte) 0x90, 0x00});
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(text.length);
        pdu.write(text);
        return pdu.toByteArray();
    }

    @Test
    public void theDefaultSmsAppWritesTheMessageBackToTheInbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        Common.recoverMap.clear();

        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{deliverPdu("13800000000", "你好")});
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        assertEquals(1, Common.recoverMap.size());
        assertEquals("你好", Common.recoverMap.values().iterator().next());
    }

    @Test
    public void anotherDefaultSmsAppKeepsTheInbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.mms");
        Common.recoverMap.clear();

        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{deliverPdu("13800000000", "你好")});
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        assertEquals(0, Common.recoverMap.size());
    }
}
