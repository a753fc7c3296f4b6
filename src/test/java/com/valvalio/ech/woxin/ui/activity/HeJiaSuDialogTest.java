package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game accelerator once the user consents to the VPN: its dialog shows the run in progress, then, with no
 * acceleration server listening on 127.0.0.1, the SDK's error code and a button that closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, instrumentedPackages = "com.valvalio.ech.woxin.MainApplication")
public class HeJiaSuDialogTest extends LoggedInBackEnd {

    @After
    public void tearDown() {
        ShadowVpnService.setPrepareResult(null);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void consentOpensTheAccelerationDialog() throws Exception {
        HeJiaSuActivity.sServerIp = "127.0.0.1";
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.tmgp.sgame";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "王者";
        shadowOf(MainApplication.getIns().getPackageManager()).installPackage(info);
        Intent consent = new Intent("android.net.vpn.PREPARE");
        ShadowVpnService.setPrepareResult(consent);

        HeJiaSuActivity a = Robolectric.buildActivity(HeJiaSuActivity.class).setup().get();
        a.findViewById(R.id.submit_btn).performClick();
        assertEquals(consent, shadowOf(a).getNextStartedActivityForResult().intent);
        shadowOf(a).receiveResult(consent, Activity.RESULT_OK, null);

        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加速中...", text(dialog, R.id.delay_content_txt));
        assertTrue(ScreensAAddressBookTest.waitUntil(
                () -> dialog.findViewById(R.id.conent_txt).getVisibility() == View.VISIBLE));
        assertTrue(text(dialog, R.id.conent_txt).startsWith("错误码:"));
        assertEquals(View.GONE, dialog.findViewById(R.id.success_content_ll).getVisibility());
        dialog.findViewById(R.id.dismiss_txt).performClick();
        assertFalse(dialog.isShowing());
    }
}
