package com.cmcc.hysso.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cmcc.hysso.sdk.auth.AuthnConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SsoServiceTest {

    @Test
    public void boundServiceAnswersSignInRequestWithoutToken() throws Exception {
        SsoService service = Robolectric.buildService(SsoService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        assertNotNull(binder);
        final List<Bundle> results = new ArrayList<>();

        Bundle request = new Bundle();
        request.putString("appid", "app-1");
        ISsoService.Stub.asInterface(binder).callback(request, new IPCCallback.Stub() {
            @Override
            public void callback(Bundle result) {
                results.add(result);
            }
        });

        assertEquals(1, results.size());
        assertEquals(AuthnConstants.CLIENT_CODE_NETWORK_ERROR, results.get(0).getInt("resultCode"));
        assertEquals(null, results.get(0).getString("token"));
    }
}
