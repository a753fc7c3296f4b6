package com.lorbemex.huilife.broadcastreceiver;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On boot, a SIM other than the last one seen signs the user out; the same SIM keeps the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class BootCompleteReceiverTest {

    private SharedPreferences boot(String serial) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimSerialNumber(serial);
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @Test
    public void anotherSimClearsTheUserAndTheSameSimKeepsIt() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "u1").commit();
        assertFalse(boot("8986001").contains("uid"));
        assertEquals("8986001", app.getSharedPreferences("sim", Context.MODE_PRIVATE).getString("simSerialNumber", null));

        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "u2").commit();
        assertTrue(boot("8986001").contains("uid"));
    }
}
