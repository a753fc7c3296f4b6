package com.evrerel.universalapp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.evrerel.universalapp.base.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Signing in to the universal-app SDK: an app with no signature fails the signature check, before any request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {

    @Test
    public void unsignedAppIsRefusedBeforeAnyRequest() {
        SDKConfiguration configuration = new SDKConfiguration();
        configuration.setChannelId("00560101");
        SDKInitializer.initialize(RuntimeEnvironment.getApplication(), configuration);
        AppConstant.USER_PHONE = null;

        final String[] failure = new String[1];
        LoginManager.getInstance().login("13800000000", new LoginCallback() {
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                failure[0] = errorMessage;
            }

            @Override
            public void onSuccess() {
                failure[0] = "signed in";
            }
        });
        assertEquals("签名验证不通过", failure[0]);
        assertNull(AppConstant.USER_PHONE);
    }
}
