package com.cmic.numberportable.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmic.numberportable.net.retrofit.RetrofitManager;
import com.cmic.numberportable.sdk.HdhSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneReceiverTest {

    private static List<String> shownNumbers(Application app) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<String> numbers = new ArrayList<String>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof TextView) {
                numbers.add(((TextView) view).getText().toString());
            }
        }
        return numbers;
    }

    private static void ring(Application app, String number) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra("incoming_number", number);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCallToAViceNumberShowsTheCallFrame() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing listens on this port, so registration fails at once.
        RetrofitManager.baseUrl = "http://127.0.0.1:9/";
        // The SDK registers the receiver when the host starts it.
        HdhSDK.init(app, "appAn", "13800000000", "pw");

        ring(app, "13900000000");
        assertEquals(0, shownNumbers(app).size());

        ring(app, "125831390000000");
        assertTrue(shownNumbers(app).contains("125831390000000"));
    }
}
