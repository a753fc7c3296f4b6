package com.evrerel.universalapp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.index.BaseBridgeHandler;
import com.evrerel.universalapp.index.model.BridgeInfo;
import com.evrerel.universalapp.index.presenter.BridgeHandleManager;
import com.evrerel.universalapp.login.ITokenManager;
import com.evrerel.universalapp.login.TokenManager;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.webview.BridgeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKInitializerTest {

    @Test
    public void initializeAsTheHostDoesSetsUpServerTokenAndBridges() {
        Application app = RuntimeEnvironment.getApplication();
        SDKConfiguration configuration = new SDKConfiguration();
        configuration.setChannelId("00560101");
        SDKInitializer.initialize(app, configuration);

        assertEquals(app, CommonResource.getInstance().getAppContext());
        assertEquals("00560101", AppConstant.CHANNEL_ID);
        assertEquals(SDKConfiguration.ENV_ONLINE, AppConstant.ENV);
        assertEquals("service.example", HttpConstant.SERVER);
        assertEquals(10444, HttpConstant.PORT_DEFAULT);
        assertTrue(ITokenManager.getInstance() instanceof TokenManager);
        assertNotNull(BridgeManager.getInstance());

        Set<String> names = new HashSet<>();
        for (BaseBridgeHandler handler : BridgeHandleManager.getInstance().getNewBridgeHandles(new BridgeInfo())) {
            names.add(handler.getHandleKeyName());
        }
        assertTrue(names.toString(), names.contains("scanQRCode"));
        assertTrue(names.toString(), names.contains("getCityInfo"));
        assertTrue(names.toString(), names.contains("logoutSDK"));
    }

    @Test
    public void initializeWithoutChannelIdFails() {
        SDKConfiguration configuration = new SDKConfiguration();
        configuration.setEnv(SDKConfiguration.ENV_TEST);
        try {
            SDKInitializer.initialize(RuntimeEnvironment.getApplication(), configuration);
            fail("no channel id accepted");
        } catch (IllegalStateException expected) {
            assertEquals(SDKConfiguration.ENV_TEST, AppConstant.ENV);
        }
    }
}
