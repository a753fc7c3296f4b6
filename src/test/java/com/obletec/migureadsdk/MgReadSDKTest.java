package com.obletec.migureadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obletec.mgprotocol.callbacks.IMgReadCallBack;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.miguread.login.MgLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's calls into the reader SDK: init, opening the main page and handing back a login result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MgReadSDKTest {

    private final IMgReadCallBack mCallBack = new IMgReadCallBack() {
        @Override
        public void startShare() {
        }

        @Override
        public void startLogin(Activity bookActivity) {
        }

        @Override
        public boolean isLogin() {
            return false;
        }
    };

    @Test
    public void initKeepsApplicationChannelAndCallback() {
        Application app = RuntimeEnvironment.getApplication();
        MgReadSDK.initMgReadSdkCallBack(app, "S8710001", mCallBack);

        assertSame(app, MgReadApplicationUtils.getApplication());
        assertEquals("S8710001", MgReadApplicationUtils.getChannel());
        assertSame(mCallBack, MgReadApplicationUtils.getInstance().getReadCallBackl());
    }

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
}
