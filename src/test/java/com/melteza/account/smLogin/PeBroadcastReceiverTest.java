package com.melteza.account.smLogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import cn.cj.pe.M9;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The mail push SMS receiver with the manifest's filter: a data SMS to port 16000 that carries a
 * mail push command is kept from the receivers after it; any other data SMS goes on. (Robolectric
 * hands the receivers it makes from the manifest no ordered result, so the test registers one itself.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class PeBroadcastReceiverTest {

    private int passedOn;

    @Test
    public void aMailPushIsKeptFromTheOtherReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new PeBroadcastReceiver(), filter(0));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passedOn++;
            }
        }, filter(-1));

        ByteArrayOutputStream push = new ByteArrayOutputStream();
        push.write(new byte[] {0x01, 0x06, 0x30});
        push.write("application/vnd.cmcc.checkversion+wbxml\0".getBytes(StandardCharsets.US_ASCII));
        push.write(0xAF);
        push.write("x-oma-cmcc:mail.ua\0".getBytes(StandardCharsets.US_ASCII));
        push.write(new byte[] {0, 1, 11, 0, 24});
        push.write("android\0".getBytes(StandardCharsets.US_ASCII));
        push.write("9.9\0".getBytes(StandardCharsets.US_ASCII));
        push.write("http://127.0.0.1/\0".getBytes(StandardCharsets.US_ASCII));

        send(app, push.toByteArray());
        assertEquals(0, passedOn);

        send(app, "hello".getBytes(StandardCharsets.US_ASCII));
        assertEquals(1, passedOn);
    }

    private static IntentFilter filter(int priority) {
        IntentFilter filter = new IntentFilter("android.intent.action.DATA_SMS_RECEIVED");
        filter.addDataScheme("sms");
        filter.addDataAuthority("localhost", "16000");
        filter.setPriority(priority);
        return filter;
    }

    private static void send(Application app, byte[] data) {
        Intent sms = new Intent("android.intent.action.DATA_SMS_RECEIVED", Uri.parse("sms://localhost:16000"));
        sms.putExtra("pdus", new Object[] {pdu(data)});
        sms.putExtra("format", "3gpp");
        app.sendOrderedBroadcast(sms, null, null, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER from 10086 whose 8-bit user data goes to port 16000. */
    private static byte[] pdu(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                                  // no service centre
        out.write(0x44);                                  // deliver, user data header present
        out.write(new byte[] {0x05, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xF6}, 0, 5);
        out.write(0x00);                                  // protocol
        out.write(0x04);                                  // 8-bit data
        out.write(new byte[] {0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        byte[] header = {0x06, 0x05, 0x04, 0x3E, (byte) 0x80, 0x3E, (byte) 0x80};
        out.write(header.length + data.length);
        out.write(header, 0, header.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }
}
