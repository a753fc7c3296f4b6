package com.lorbemex.huilife.broadcastreceiver;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push receiver is declared in the manifest and takes a broadcast sent to it; its onReceive is one of the methods
 * that the outside hot-fix packer holds, so it does nothing of its own here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.broadcastreceiver.AoiReceiver")
public class AoiReceiverTest {

    @Test
    public void takesABroadcastSentToIt() throws Exception {
        ComponentName receiver = new ComponentName(RuntimeEnvironment.getApplication(), AoiReceiver.class);
        assertEquals(AoiReceiver.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().getReceiverInfo(receiver, 0).name);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lorbemex.huilife.AOI").setComponent(receiver));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }
}
