package com.obletec.migureadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.miguread.login.MgLoginManager;
import com.valvalio.ech.woxin.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's calls into the reader SDK, under the host's MainApplication, which inits the reader with its callback:
 * opening the main page and handing back a login result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, instrumentedPackages = "com.valvalio.ech.woxin.MainApplication")
public class MgReadSDKTest {

    @Test
    public void startMainPageOpensSdkMainActivityWithFirstExtraParam() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MgReadSDK.startMgReadSdkMainPage(activity, "tk", "S8710001", 2, "yncmccToken", "dropped");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiguReadSdkMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tk", started.getStringExtra("token"));
        assertEquals(2, started.getIntExtra("loginType", 0));
        assertEquals("yncmccToken", started.getStringExtra("extraParamJsonStr"));
    }

    @Test
    public void failedOrCancelledLoginIsReportedToLoginAgent() {
        final StringBuilder failures = new StringBuilder();
        MgLoginManager.getLoginManager().setLoginAgent(new LoginAgent() {
            @Override
            public void onLoginFail(String s) {
                failures.append(s).append('|');
            }
        });

        MgReadSDK.setCallBackResult(MgReadSDK.MgSdkCallBackType.MG_SDK_START_LOGIN,
                MgReadSDK.MgSdkCallBackResult.MG_SDK_RESULT_FAIL, null, 1);
        MgReadSDK.setCallBackResult(MgReadSDK.MgSdkCallBackType.MG_SDK_START_LOGIN,
                MgReadSDK.MgSdkCallBackResult.MG_SDK_RESULT_CANCEL, null, 1);

        assertEquals("获取token失败!|用户取消登陆!|", failures.toString());
    }

    @Test
    public void aTokenHandedBackOfflineIsNeitherShownNorPassedOn() {
        // the module routes, as the SDK's main page registers them at start
        ARouter.init(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final StringBuilder failures = new StringBuilder();
        MgLoginManager.getLoginManager().setLoginAgent(new LoginAgent() {
            @Override
            public void onLoginFail(String s) {
                failures.append(s);
            }
        });

        MgReadSDK.setCallBackResult(MgReadSDK.MgSdkCallBackType.MG_SDK_START_LOGIN,
                MgReadSDK.MgSdkCallBackResult.MG_SDK_RESULT_SUCCESS, "tk7f3a", 1);

        assertFalse(failures.toString().isEmpty() || failures.toString().contains("tk7f3a"));
        TextView shown = (TextView) ShadowToast.getLatestToast().getView().findViewById(com.obletec.mgreadsdkbase.R.id.toast_text);
        assertFalse(shown.getText().toString().contains("tk7f3a"));
    }
}
